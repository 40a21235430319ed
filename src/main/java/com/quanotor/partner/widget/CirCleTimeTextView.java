/*
 * Styles a date label: the run of leading digits is drawn 1.5 times larger and in bold. For
 * example, in "12月" only "12" is styled.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** The date label of a personal circle timeline: "今天", or a date whose leading number is shown larger and bold. */
public class CirCleTimeTextView extends TextView {

    public CirCleTimeTextView(Context context) {
        super(context);
    }

    public CirCleTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateText(String text) {
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        // Text without a leading digit, such as "今天", gets its first two characters styled
        // instead, or its only character if it has one.
        if (end == 0) {
            end = Math.min(2, text.length());
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(1.5f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
