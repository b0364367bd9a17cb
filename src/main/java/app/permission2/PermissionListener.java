/*
 * Callback that receives requested permissions and a per-permission grant map.
 */
package app.permission2;

import java.util.Map;

public interface PermissionListener {
    void onPermissionResult(String[] permissions, Map<String, Boolean> grantResults);
}
