package com.quanotor.partner.listener;

/** Told that the permissions asked for with requestCode were granted. */
public interface PermissionResultListener {
    void onPermissionResult(int requestCode);
}
