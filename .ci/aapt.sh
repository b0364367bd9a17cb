#!/usr/bin/env bash
# Compiles src/main/res with every AAR's resources into R classes and a resource package
# that Robolectric loads (BUILD.md). Args: project dir, build dir.
set -euo pipefail
base=$1; target=$2
aars=$target/aars; x=$target/aar-x
rm -rf "$x" "$target/generated-sources/r"; mkdir -p "$x" "$target/generated-sources/r" "$target/classes"
res=(); pkgs=()
for a in "$aars"/*.aar; do
  n=$(basename "$a" .aar); d=$x/$n; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cfg=$target/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.bridefen.server.ctskey
P
