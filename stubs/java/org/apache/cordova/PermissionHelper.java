// Stand-in for Apache Cordova (not served): asks for a permission on a plugin's behalf through its host; the result goes back to the
// plugin's onRequestPermissionResult.
package org.apache.cordova;

public class PermissionHelper {

    public static boolean hasPermission(CordovaPlugin plugin, String permission) {
        return plugin.cordova.hasPermission(permission);
    }

    public static void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        plugin.cordova.requestPermissions(plugin, requestCode, new String[]{permission});
    }
}
