/*
 * Shows short text messages through one shared Toast whose view comes from toast_layout. Every
 * show variant ends in showToast(Context, CharSequence, int). That method has makeToast set the
 * text and duration on the shared instance, then applies the static gravity with a 60-pixel y
 * offset and shows it. Because the instance is reused, a new message changes the text of the same
 * Toast rather than building another. Most wrappers skip null or empty text; the resource-ID
 * variants and the three-argument showToast pass text through unchecked.
 */
package com.quanotor.partner.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.http.NonoException;

/**
 * Toast帮助类
 */
public class ToastUtils {
    /**
     * Created on the first makeToast call and shared by every caller; setting it to null makes the
     * next call build a fresh one.
     */
    public static Toast toast;
    /**
     * Applies to every later toast until changed; the default is centred.
     */
    private static int gravity = Gravity.CENTER;

    public static int getGravity() {
        return gravity;
    }

    public static void setGravity(int gravity) {
        ToastUtils.gravity = gravity;
    }

    /**
     * makeToast runs first because it creates toast when it is null; the y offset of 60 is in
     * pixels. Text is not checked for emptiness here.
     */
    public static void showToast(Context cx, CharSequence text, int duration) {
        makeToast(cx, text, duration);
        toast.setGravity(getGravity(), 0, 60);
        toast.show();
    }

    /**
     * The first call inflates toast_layout and builds the Toast with this context's application
     * context. Later calls
     * only look up tv_toast_content in the existing view. The shared instance is returned.
     */
    public static Toast makeToast(Context cx, CharSequence text, int duration) {
        if (null == toast) {
            LinearLayout login = (LinearLayout) LayoutInflater.from(cx.getApplicationContext()).inflate(
                    R.layout.toast_layout, null);
            TextView tvToastContent = (TextView) login
                    .findViewById(R.id.tv_toast_content);
            tvToastContent.setText(text);
            // Built on the application context so the static instance does not keep the first
            // caller's activity alive.
            toast = new Toast(cx.getApplicationContext());
            toast.setDuration(duration);
            toast.setView(login);
        } else {
            TextView tvToastContent = (TextView) toast.getView().findViewById(
                    R.id.tv_toast_content);
            tvToastContent.setText(text);
            // A reused toast keeps its view and gravity; only the text and duration change.
            toast.setDuration(duration);
        }
        return toast;
    }

    /**
     * 类似 Toast.makeText(context, string, Toast.LENGTH_LONG).show();
     *
     * @param context
     * @param string
     */
    public static void showLongToast(Context context, String string) {
        // Null or empty strings show nothing.
        if (!TextUtils.isEmpty(string)) {
            showToast(context, string, Toast.LENGTH_LONG);
        }
    }

    public static void showNetworkError(Context context, NonoException nonoException) {
        // UNKNOWN_ERROR shows the no-network message and DATA_ERROR the server-fault message; a
        // code matching neither shows nothing.
        if (nonoException.getCode() == NonoException.UNKNOWN_ERROR) {
            ToastUtils.showShortToast(context, "当前无网络！");
        }
        if (nonoException.getCode() == NonoException.DATA_ERROR) {
            ToastUtils.showShortToast(context, "服务器出现了一点小故障，请稍后再试！");
        }
    }

    public static void showLongToast(Context context, int stringResourceId) {
        // Resource-ID variants resolve the string through the given context and show it even when
        // it is empty.
        showToast(context, context.getString(stringResourceId), Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, int stringResourceId) {
        showToast(context, context.getString(stringResourceId), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            showToast(context, str, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The show* wrappers from here down all route to show(context, text, duration), which drops
     * empty text; those with no duration argument use Toast.LENGTH_SHORT.
     */
    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows a non-empty text for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void show(Context context, CharSequence text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            showToast(context, text, duration);
        }
    }

    public static void show(Context context, int stringResourceId) {
        showShortToast(context, stringResourceId);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int stringResourceId) {
        showShortToast(context, stringResourceId);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows an error code (e.g. a map search's result code) as text. */
    public static void showErrorCode(Context context, int code) {
        // The code is shown as its decimal string, so 27 shows "27".
        show(context, String.valueOf(code), Toast.LENGTH_SHORT);
    }

    public static void showForDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    /**
     * Same as show(context, stringResourceId): a short toast of the resolved string.
     */
    public static void showRes(Context context, int stringResourceId) {
        showShortToast(context, stringResourceId);
    }

    /**
     * Same as showLongToast(context, stringResourceId), resolving the string and showing it for
     * Toast.LENGTH_LONG.
     */
    public static void showLongToastRes(Context context, int stringResourceId) {
        showLongToast(context, stringResourceId);
    }
}
