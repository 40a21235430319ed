package com.quanotor.partner.utils;

import android.content.Context;

/**
 * Checks of the recommend actions on the customer page, each under its own key of {@link PermissionUtils}: an action is
 * forbidden while it is marked limited, or when it repeats within half a second of the last allowed one.
 */
public final class AuthorityUtils {
    /** Recommending a customer by taking them along. */
    public static final int RECOMMEND_TAKE = 50;
    /** Recommending a customer by phone. */
    public static final int RECOMMEND_PHONE = 51;

    private AuthorityUtils() {
    }

    public static boolean isForbidden(Context context, int key) {
        return PermissionUtils.checkPermission(context, key);
    }
}
