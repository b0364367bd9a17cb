/*
 * Resolves the app's distribution channel and keeps it in the static channel field. readChannel
 * tries ChannelReader first, then the first line of META-INF/app.channel.version inside the
 * installed APK, and finally the build-supplied gradleChannel. The other methods only read the
 * field, so they see the empty string until readChannel runs.
 */
package app.splash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import appcontext.AppConfig;
import appcontext.AppContextHolder;

import channelinfo.ChannelReader;

import ub1bub26.ub24_2;
import ub1bub26.ub27_2;

import ub32ub37.ub35_2;

public final class ChannelHelper {
    public static final ChannelHelper INSTANCE;
    /**
     * Shared through INSTANCE; each readChannel call overwrites it.
     */
    public static String channel;

    public final boolean isTestChannel() {
        AppConfig appConfig = AppContextHolder.INSTANCE.getContext().getConfig();
        ub35_2.ଜ(appConfig);
        // True in a debug config, when ub35_2.ହ accepts the channel against "A0", or when ub24_2.ଖ
        // accepts it against "test" with the flag true.
        return appConfig.isDebug() || ub35_2.ହ(channel, "A0") || ub24_2.ଖ(channel, "test", true);
    }

    public final boolean hasChannelMarker() {
        return ub27_2.ଶଡ(channel, '5', false, 2, null);
    }

    public final void readChannel(Context context, String gradleChannel) {
        ub35_2.ଠ(context, "context");
        ub35_2.ଠ(gradleChannel, "gradleChannel");
        String zipFileChannel = null;
        ZipFile zipFile = null;
        try {
            try {
                // The APK zip is opened only when this returns null or empty, so a non-empty value
                // skips the file read.
                zipFileChannel = ChannelReader.read(context);
                if (TextUtils.isEmpty(zipFileChannel)) {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    String apkPath = applicationInfo.sourceDir;
                    zipFile = new ZipFile(apkPath);
                    ZipEntry entry = zipFile.getEntry("META-INF/app.channel.version");
                    // A missing entry leaves zipFileChannel as ChannelReader returned it, so the
                    // finally block falls back to gradleChannel.
                    if (entry != null) {
                        InputStream is = zipFile.getInputStream(entry);
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        // Only the first line is used; readLine drops its terminator, and an empty
                        // or absent line leaves zipFileChannel unchanged.
                        String line = br.readLine();
                        if (!TextUtils.isEmpty(line)) {
                            ub35_2.ଝ(line, "line");
                            // Trim characters <= ' ' from both ends of the line.
                            int startIndex = 0;
                            int endIndex = line.length() - 1;
                            boolean startFound = false;
                            while (true) {
                                if (startIndex <= endIndex) {
                                    // Until the first kept character is found only the front index
                                    // moves; after that only the back index is examined.
                                    int index = !startFound ? startIndex : endIndex;
                                    char it = line.charAt(index);
                                    int comparison = ub35_2.କ((int) it, 32);
                                    boolean match = comparison <= 0;
                                    if (!startFound) {
                                        if (match) {
                                            startIndex++;
                                        } else {
                                            startFound = true;
                                        }
                                        continue;
                                    } else if (match) {
                                        endIndex--;
                                        continue;
                                    }
                                }
                                // Example: for " A1 ", startIndex stops at 1 and endIndex drops
                                // from 3 to 2, giving "A1". An all-blank line pushes startIndex
                                // past endIndex and yields "", which counts as empty.
                                zipFileChannel = line.subSequence(startIndex, endIndex + 1).toString();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in ChannelReader or the zip read is logged and swallowed, and
                // zipFileChannel keeps whatever it held.
                e.printStackTrace();
            }
        } finally {
            // This runs on every path, so after readChannel the channel is always assigned. A null
            // or empty result falls back to gradleChannel. Closing the APK zip also closes the
            // entry stream that the reader reads.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(zipFileChannel)) {
                channel = zipFileChannel;
            } else {
                channel = gradleChannel;
            }
        }
    }

    public final String getChannel() {
        return channel;
    }

    static {
        ChannelHelper channelHelper = new ChannelHelper();
        INSTANCE = channelHelper;
        // Empty until readChannel assigns it.
        channel = "";
    }
}
