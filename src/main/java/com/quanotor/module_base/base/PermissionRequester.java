package com.quanotor.module_base.base;

import java.util.List;

/** The runtime-permission steps of a screen: request, check, and the result callbacks. */
public interface PermissionRequester {
    void requestPermissions2(String[] permissions, int requestCode);

    boolean hasPermissions(String[] permissions);

    List<String> getDeniedPermissions(String[] permissions);

    boolean allGranted(int[] grantResults);

    void showPermissionDialog();

    void openAppSettings();

    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);
}
