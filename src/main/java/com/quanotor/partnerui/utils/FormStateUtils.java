package com.quanotor.partnerui.utils;

import android.view.View;

/** The form snapshot of FormUtils, under the names some screens use. */
public final class FormStateUtils {

    private FormStateUtils() {
    }

    public static String[] getStates(View[] views) {
        return FormUtils.snapshot(views);
    }

    public static boolean isUnchanged(String[] snapshot, View[] views) {
        return FormUtils.isUnchanged(snapshot, views);
    }
}
