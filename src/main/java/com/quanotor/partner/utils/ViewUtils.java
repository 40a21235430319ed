package com.quanotor.partner.utils;

import android.view.View;
import android.widget.TextView;

/** The label styling of TextStyleUtils under the name some screens use. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void applyTitleStyle(View view) {
        TextStyleUtils.applyTitleStyle(view);
    }

    public static void setCollapsed(TextView view, boolean collapsed) {
        TextStyleUtils.setCollapsed(view, collapsed);
    }
}
