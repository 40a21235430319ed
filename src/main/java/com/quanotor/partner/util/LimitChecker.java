package com.quanotor.partner.util;

import android.content.Context;

import com.quanotor.partner.utils.PermissionUtils;

/**
 * The action guards of PermissionUtils under the names some screens use: each check answers "is this action
 * blocked now?" (marked limited, or a repeat of the same action within half a second).
 */
public final class LimitChecker {
    public static final int TOP = PermissionUtils.TOP;
    public static final int HIGH = PermissionUtils.GOOD;
    public static final int RECOMMEND = PermissionUtils.RECOMMEND;
    public static final int RED = PermissionUtils.RED;
    public static final int COARSE = PermissionUtils.BOLD;
    public static final int DELETE = PermissionUtils.DELETE;
    public static final int TYPE_SAVE = PermissionUtils.PERMISSION_SAVE;
    public static final int SAVE_HOUSE = PermissionUtils.PERMISSION_SAVE;
    public static final int TYPE_PUBLISH = PermissionUtils.PERMISSION_SEND;
    public static final int RELEASE_HOUSE = PermissionUtils.PERMISSION_SEND;
    public static final int ITEM_CLICK = 50;
    public static final int INFORMATION_LIST_CLICK = 51;
    public static final int INFORMATION_MODULE_CLICK = 52;

    private LimitChecker() {
    }

    public static boolean isLimited(Context context, int key) {
        return PermissionUtils.checkPermission(context, key);
    }

    public static boolean isRestricted(Context context, int key) {
        return PermissionUtils.checkPermission(context, key);
    }

    public static void setLimited(int key, boolean limited) {
        PermissionUtils.setLimited(key, limited);
    }

    public static boolean isFastClick(Context context, int key) {
        return PermissionUtils.checkPermission(context, key);
    }
}
