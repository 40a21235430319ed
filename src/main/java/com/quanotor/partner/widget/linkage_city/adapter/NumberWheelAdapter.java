package com.quanotor.partner.widget.linkage_city.adapter;

import android.content.Context;

import com.quanotor.partner.widget.linkage_city.WheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The numbers min..max as wheel rows, written with a format such as "%02d"; each row's id is its number. */
public class NumberWheelAdapter extends WheelAdapter<Integer> {
    private final String format;

    public NumberWheelAdapter(Context context, int min, int max, String format) {
        super(context, range(min, max));
        this.format = format;
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        return list;
    }

    @Override
    public String getItemText(int index) {
        Integer value = getItem(index);
        if (value == null) {
            return "";
        }
        return format != null ? String.format(Locale.CHINA, format, value) : String.valueOf(value);
    }

    @Override
    public long getItemId(int index) {
        Integer value = getItem(index);
        return value != null ? value : index;
    }
}
