// Stand-in for utilcode 1.x (served only for AndroidX): shows a short android Toast, replacing the previous one.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows each toast on the main thread after cancelling the previous one; calls from other threads
 * post it there.
 */
public final class ToastUtils {
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (toast != null) toast.cancel();
                toast = Toast.makeText(Utils.getApp(), text == null ? "null" : text, Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    public static void showShort(@StringRes int resId) {
        showShort(Utils.getApp().getString(resId));
    }
}
