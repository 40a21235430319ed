/*
 * Colours each keyword match in a city name. Case is ignored by searching lowercased copies of
 * both strings, while the spans are set on the original text.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanotor.partner.R;

/** A city name in the city search results, with every occurrence of the search keyword in the app colour. */
public class CityNameChooseTextView extends TextView {

    public CityNameChooseTextView(Context context) {
        super(context);
    }

    public CityNameChooseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void highlightText(String text, String keyword) {
        // With no keyword there is nothing to mark, so the plain text is set.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(getContext(), R.color.app_color);
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int from = lowerText.indexOf(lowerKey);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the current match, so matches never overlap: "aaa"
            // searched for "aa" colours only the first two letters.
            from = lowerText.indexOf(lowerKey, from + keyword.length());
        }
        setText(span);
    }
}
