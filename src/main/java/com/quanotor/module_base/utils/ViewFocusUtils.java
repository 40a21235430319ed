package com.quanotor.module_base.utils;

import android.view.View;

import com.quanotor.partner.corelib.storage.ViewHintUtils;

/** Focus handling of the input fields: a focused field hides its hint, and gets it back when it loses focus. */
public class ViewFocusUtils {

    public static void onFocusChange(View view, boolean hasFocus) {
        ViewHintUtils.toggleHint(view, hasFocus);
    }
}
