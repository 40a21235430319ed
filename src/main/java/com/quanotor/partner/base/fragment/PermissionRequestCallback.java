package com.quanotor.partner.base.fragment;

import android.support.annotation.NonNull;

/**
 * Forwards a permission result; grantResults[i] belongs to permissions[i].
 */
public interface PermissionRequestCallback {
    /**
     * Fragment中请求权限时回调
     * @param requestCode 请求码
     * @param permissions 请求权限
     * @param grantResults 权限 请求结果
     */
    void onRequestPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
