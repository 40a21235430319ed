package com.quanotor.partner.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/** The label styling of TextStyleUtils under the name some screens use. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void applyTitleStyle(View view) {
        TextStyleUtils.applyTitleStyle(view);
    }

    /** Sets a label's text in bold. */
    public static void setBold(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void setCollapsed(TextView view, boolean collapsed) {
        TextStyleUtils.setCollapsed(view, collapsed);
    }
}
