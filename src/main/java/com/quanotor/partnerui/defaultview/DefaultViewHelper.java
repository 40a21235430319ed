/*
 * Every public factory ends in the two-argument create, which makes a DefaultView and sets its
 * hint. The private four-argument create adds the button on top of that only when a listener is
 * given, so a null listener gives a hint-only view.
 */
package com.quanotor.partnerui.defaultview;

import android.content.Context;
import android.view.View;

/**
 * Builds the placeholder shown instead of a list's rows: an empty hint, or an error hint with a button that tries
 * again ("重新加载", or the text given).
 */
public final class DefaultViewHelper {

    private DefaultViewHelper() {
    }

    public static DefaultView create(Context context, String hint) {
        DefaultView view = new DefaultView(context);
        view.setHint(hint);
        return view;
    }

    public static DefaultView create(Context context, String hint, View.OnClickListener retry) {
        // Supplies the fixed button text, so the retry, error and three-argument factories all
        // show the same label.
        return create(context, hint, "重新加载", retry);
    }

    private static DefaultView create(Context context, String hint, String buttonText, View.OnClickListener listener) {
        DefaultView view = create(context, hint);
        // With a null listener the button's text, listener and visibility are left as DefaultView
        // sets them.
        if (listener != null) {
            view.setClickButtonHint(buttonText);
            view.setClickButtonClickListener(listener);
            view.setClickButtonVisibility(View.VISIBLE);
        }
        return view;
    }

    public static DefaultView createEmptyView(Context context, String hint) {
        return create(context, hint);
    }

    /**
     * Unlike the retry factories, this one lets the caller choose the button text.
     */
    public static DefaultView createEmptyView(Context context, String hint, String buttonText, View.OnClickListener listener) {
        return create(context, hint, buttonText, listener);
    }

    public static DefaultView createWithRetry(Context context, String hint, View.OnClickListener retry) {
        return create(context, hint, retry);
    }

    public static DefaultView createRetryView(Context context, String hint, View.OnClickListener retry) {
        return create(context, hint, retry);
    }

    public static DefaultView createErrorView(Context context, String hint, View.OnClickListener retry) {
        return create(context, hint, retry);
    }
}
