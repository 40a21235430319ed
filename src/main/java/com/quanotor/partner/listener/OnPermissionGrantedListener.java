package com.quanotor.partner.listener;

/** Told that the permissions asked for with requestCode were granted. */
public interface OnPermissionGrantedListener {
    void onPermissionGranted(int requestCode);
}
