package com.quanotor.partner.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * Guards the app's paid or destructive actions (top / good / recommend / red / bold a listing, delete, save, send,
 * submit...), each by its key. An action is blocked while it is marked limited (setLimited / savePermission), and a
 * repeat of the same action within half a second is blocked too, so one tap sends one request. Every check method
 * answers "is this action blocked now?"; a check that lets the action through counts as its start.
 */
public final class PermissionUtils {
    public static final int TOP = 1;
    public static final int GOOD = 2;
    public static final int RECOMMEND = 3;
    public static final int RED = 4;
    public static final int BOLD = 5;
    public static final int DELETE = 6;
    public static final int PERMISSION_TOP = TOP;
    public static final int PERMISSION_GOOD = GOOD;
    public static final int PERMISSION_RECOMMEND = RECOMMEND;
    public static final int PERMISSION_RED = RED;
    public static final int PERMISSION_BOLD = BOLD;
    public static final int PERMISSION_DELETE = DELETE;
    public static final int PERMISSION = DELETE;
    public static final int PERMISSION_SAVE = 10;
    public static final int PERMISSION_PRIMARY = PERMISSION_SAVE;
    public static final int PERMISSION_SEND = 11;
    public static final int PERMISSION_SECONDARY = PERMISSION_SEND;
    public static final int permission = 12;
    public static final int STORAGE = 13;
    public static final int PERMISSION_STORAGE = STORAGE;
    public static final int CIRCLE_DELETE = 20;
    public static final int DELETE_CIRCLE = CIRCLE_DELETE;
    public static final int STORAGE_PERMISSION = CIRCLE_DELETE;
    public static final int storagePermission = CIRCLE_DELETE;
    public static final int PERMISSION_CALL_PHONE = CIRCLE_DELETE;
    public static final int CUSTOMER_SUBMIT = 30;
    public static final int DETAIL_PERMISSION = 40;
    public static final int PERMISSION_KEY = 41;
    public static final int QA_DETAIL = 42;

    private static final long REPEAT_MILLIS = 500L;
    private static final SparseBooleanArray LIMITED = new SparseBooleanArray();
    private static final SparseArray<Long> LAST_ALLOWED = new SparseArray<>();

    private PermissionUtils() {
    }

    /** True when the action is blocked now; otherwise it is let through and its time is noted. */
    public static synchronized boolean checkPermission(Context context, int key) {
        if (LIMITED.get(key)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_ALLOWED.get(key);
        if (last != null && now - last < REPEAT_MILLIS) {
            return true;
        }
        LAST_ALLOWED.put(key, now);
        return false;
    }

    public static boolean isLimited(Context context, int key) {
        return checkPermission(context, key);
    }

    public static boolean isDenied(Context context, int key) {
        return checkPermission(context, key);
    }

    public static boolean isBlocked(Context context, int key) {
        return checkPermission(context, key);
    }

    public static boolean lacksPermission(Context context, int key) {
        return checkPermission(context, key);
    }

    public static boolean hasPermission(Context context, int key) {
        return checkPermission(context, key);
    }

    /** Marks the action limited (blocked) or frees it. */
    public static synchronized void setLimited(int key, boolean limited) {
        LIMITED.put(key, limited);
    }

    public static void savePermission(int key, boolean limited) {
        setLimited(key, limited);
    }
}
