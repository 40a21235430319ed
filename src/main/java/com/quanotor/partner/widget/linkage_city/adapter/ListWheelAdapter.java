package com.quanotor.partner.widget.linkage_city.adapter;

import android.content.Context;

import com.quanotor.partner.widget.linkage_city.WheelAdapter;

import java.util.List;

/** The rows of a wheel from a list of items (WheelAdapter under the name older screens use). */
public class ListWheelAdapter<T> extends WheelAdapter<T> {

    public ListWheelAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
