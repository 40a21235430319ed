package com.quanotor.partner.dialog;

import android.content.Context;
import android.text.TextUtils;

/**
 * A one-button notice after a reward: "获得N积分" (or the given message) with a "知道了" button that closes it.
 */
public class TipDialog2 extends ConfirmDialog {

    public TipDialog2(Context context, int points, String message, boolean cancelable) {
        super(context, TextUtils.isEmpty(message) ? "获得" + points + "积分" : message, true);
        setButtonTexts("知道了");
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
