package com.quanotor.partner.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Form label styling: a label is spread with full-width spaces to the width of a given count of characters, so
 * labels of 2, 3 and 4 characters line up ("面积" over 4 gives "面　　积"); a trailing colon stays at the end.
 * A required label gets a red "*" in front.
 */
public final class TextStyleUtils {
    private static final int DEFAULT_WIDTH = 4;
    private static final char FULL_WIDTH_SPACE = '\u3000';

    private TextStyleUtils() {
    }

    /** The text spread to width characters (unchanged when it is already that long or has one character). */
    static String spread(String text, int width) {
        String suffix = "";
        if (text.endsWith(":") || text.endsWith("：")) {
            suffix = text.substring(text.length() - 1);
            text = text.substring(0, text.length() - 1);
        }
        int gaps = text.length() - 1;
        int extra = width - text.length();
        if (gaps <= 0 || extra <= 0) {
            return text + suffix;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(text.charAt(i));
            if (i < gaps) {
                int spaces = extra / gaps + (i < extra % gaps ? 1 : 0);
                for (int s = 0; s < spaces; s++) {
                    sb.append(FULL_WIDTH_SPACE);
                }
            }
        }
        return sb.append(suffix).toString();
    }

    public static void justify(TextView view, int width) {
        if (view != null) {
            view.setText(spread(view.getText().toString(), width));
        }
    }

    public static void alignText(TextView view, int width) {
        justify(view, width);
    }

    public static void applyStyle(TextView view, int width) {
        justify(view, width);
    }

    public static void setStyle(TextView view, int width) {
        justify(view, width);
    }

    public static void setTextStyle(TextView view, int width) {
        justify(view, width);
    }

    /** Spreads a label (a TextView) to the common width of four characters. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            justify((TextView) view, DEFAULT_WIDTH);
        }
    }

    public static void applyTitleStyle(View view) {
        applyStyle(view);
    }

    public static void styleLabel(View view) {
        applyStyle(view);
    }

    /** Spreads the label and puts a red "*" before it: a field that must be filled. */
    public static void markRequired(TextView view, int width) {
        if (view == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("*");
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(spread(view.getText().toString(), width));
        view.setText(text);
    }

    /** The "展开" (collapsed = true) or "收起" label of an expandable text, with its arrow. */
    public static void setCollapsed(TextView view, boolean collapsed) {
        ViewHelper.setExpandLabel(view, collapsed);
    }
}
