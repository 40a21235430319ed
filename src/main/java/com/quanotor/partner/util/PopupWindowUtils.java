package com.quanotor.partner.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/** Popup helpers for the filter bars. */
public final class PopupWindowUtils {
    private PopupWindowUtils() {
    }

    /**
     * Shows popup right under anchor. From Android 7 a full-height popup would cover the whole screen, so its height is
     * cut to the space between the anchor's bottom and the bottom of the window.
     */
    public static void showAsDropDown(PopupWindow popup, View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            if (height > 0) {
                popup.setHeight(height);
            }
        }
        popup.showAsDropDown(anchor);
    }
}
