/*
 * Builds Dialogs whose window is centred on screen and dims what lies behind it. Height and a
 * vertical offset come from the caller. The full-width variants stretch the window across the
 * screen, and the wrap-content variants size its width to the content. Shorter overloads fill in
 * an offset of 0; the four-argument one also sets a dim of 0.7 and not cancelable.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 创建居中显示的Dialog
 */
public class DialogHelper {
    /**
     * 创建横向铺满屏幕的Dialog
     *
     * @param height  dialog的高度 px
     * @param y       以居中位置为参考系，进行y轴偏移
     * @param dim     屏幕背景的暗色深度
     */
    public static Dialog createFullWidthDialog(Context context, View view, int style, int height, int y, float dim, boolean cancelable) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.x = 0;
        // With CENTER gravity, y moves the window that many px away from the centred position; 0
        // keeps it exactly centred.
        lp.y = y;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height;
        // dimAmount runs from 0, no dimming, to 1, fully dark. It only shows because
        // FLAG_DIM_BEHIND was added above.
        lp.dimAmount = dim;
        // Changes made to lp are applied only by this setAttributes call.
        window.setAttributes(lp);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog createFullWidthDialog(Context context, View view, int style, int height, float dim, boolean cancelable) {
        return createFullWidthDialog(context, view, style, height, 0, dim, cancelable);
    }

    public static Dialog createFullWidthDialog(Context context, View view, int style, int height) {
        // With cancelable false the back key does not close the dialog.
        return createFullWidthDialog(context, view, style, height, 0.7f, false);
    }

    public static Dialog createWrapContentDialog(Context context, View view, int style, int height, float dim, boolean cancelable) {
        return createWrapContentDialog(context, view, style, height, 0, dim, cancelable);
    }

    public static Dialog createWrapContentDialog(Context context, View view, int style, int height, int y, float dim, boolean cancelable) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.x = 0;
        lp.y = y;
        // Only the width follows the content here; the height still comes from the caller.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = height;
        lp.dimAmount = dim;
        window.setAttributes(lp);
        dialog.setCancelable(cancelable);
        return dialog;
    }

}
