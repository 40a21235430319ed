/*
 * Checks whether fixed, feature-grouped sets of Android runtime permissions are granted. Each
 * group check passes one array to collectDeniedPermissions. On API 23 and above it asks
 * ContextCompat about every entry, stores the ungranted ones in the shared static
 * deniedPermissions, and returns true only if none are missing. Callers should read
 * deniedPermissions right after a group check, because the next check overwrites it.
 * checkCallPhonePermission goes through isGranted instead and leaves deniedPermissions unchanged.
 */
package app.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static String[] phoneStoragePermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] phoneCallSmsPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS
    };
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] microphoneStoragePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] locationPhonePermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Stays null until the first group check. After that it always holds an array, which is empty
     * when everything is granted or when the API level is below 23.
     */
    public static String[] deniedPermissions;

    public static boolean checkCameraStoragePermissions(Context context) {

        return collectDeniedPermissions(context, cameraStoragePermissions);
    }

    public static boolean checkMicrophoneStoragePermissions(Context context) {

        return collectDeniedPermissions(context, microphoneStoragePermissions);
    }

    public static boolean checkLocationPermissions(Context context) {

        return collectDeniedPermissions(context, locationPhonePermissions);
    }

    public static boolean checkCallPhonePermission(Context context) {

        // Index 1 of phoneCallSmsPermissions is CALL_PHONE, so only that one permission is tested.
        // Reordering the array changes what this method checks.
        return isGranted(context, phoneCallSmsPermissions[1]);
    }

    public static boolean checkPhoneStoragePermissions(Context context) {

        return collectDeniedPermissions(context, phoneStoragePermissions);
    }

    // stores the permissions that are not granted in deniedPermissions
    private static boolean collectDeniedPermissions(Context context, String... permissions) {

        List<String> deniedList = new ArrayList<>();
        boolean bGrant = true;
        // Runtime permissions begin at M (API 23). Below that the loop is skipped, so bGrant stays
        // true and the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // The loop does not stop at the first denial, so every missing permission is
                // recorded. For example, camera granted but both storage permissions denied gives
                // a two-element array and false.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                    bGrant = false;
                }
            }
        }

        deniedPermissions = deniedList.toArray(new String[deniedList.size()]);
        return bGrant;
    }

    private static boolean isGranted(Context context, String permission) {

        // Below M, permissions from the manifest count as granted, so no query is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        }
    }
}
