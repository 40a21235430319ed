package com.quanotor.partnerui.utils;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.Arrays;

/**
 * Tells whether a form was changed: snapshot() takes the state of its fields (the text of a text field, the
 * selection of a choice row, the checked state of a switch or radio group), and isUnchanged() compares the fields
 * with an earlier snapshot, so leaving an untouched form needs no confirmation.
 */
public final class FormUtils {

    private FormUtils() {
    }

    /** The state of one field as text. */
    static String valueOf(View view) {
        if (view == null) {
            return "";
        }
        if (view instanceof MultiRadioLayout) {
            return ((MultiRadioLayout) view).getSelectText();
        }
        if (view instanceof CompoundButton) {
            return String.valueOf(((CompoundButton) view).isChecked());
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof RadioGroup) {
            return String.valueOf(((RadioGroup) view).getCheckedRadioButtonId());
        }
        return view.isSelected() + "/" + view.getVisibility();
    }

    public static String[] snapshot(View[] views) {
        String[] values = new String[views.length];
        for (int i = 0; i < views.length; i++) {
            values[i] = valueOf(views[i]);
        }
        return values;
    }

    public static String[] getValues(View[] views) {
        return snapshot(views);
    }

    public static String[] collectValues(View[] views) {
        return snapshot(views);
    }

    public static String[] fetchValues(View[] views) {
        return snapshot(views);
    }

    public static String[] getFormSnapshot(View[] views) {
        return snapshot(views);
    }

    public static String[] getTextValues(View[] views) {
        return snapshot(views);
    }

    public static String[] getViewStates(View[] views) {
        return snapshot(views);
    }

    public static String[] takeSnapshot(View[] views) {
        return snapshot(views);
    }

    /** True when every field is as in the snapshot. */
    public static boolean isUnchanged(String[] snapshot, View[] views) {
        return Arrays.equals(snapshot, snapshot(views));
    }

    public static boolean isSameAs(String[] snapshot, View[] views) {
        return isUnchanged(snapshot, views);
    }

    public static boolean isSameForm(String[] snapshot, View[] views) {
        return isUnchanged(snapshot, views);
    }

    public static boolean verify(String[] snapshot, View[] views) {
        return isUnchanged(snapshot, views);
    }

    public static boolean isChanged(String[] snapshot, View[] views) {
        return !isUnchanged(snapshot, views);
    }

    /** Makes the fields read-only. */
    public static void lockViews(View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(false);
                view.setClickable(false);
                view.setFocusable(false);
            }
        }
    }
}
