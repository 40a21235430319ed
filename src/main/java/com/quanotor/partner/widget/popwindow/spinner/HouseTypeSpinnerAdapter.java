package com.quanotor.partner.widget.popwindow.spinner;

import android.content.Context;

import java.util.List;

/** Rows of a spinner popup, as {@link SpinerAdapter}: each choice's text, marked when it is the current one. */
public class HouseTypeSpinnerAdapter extends SpinerAdapter {
    public HouseTypeSpinnerAdapter(Context context, List<CustemObject> list) {
        super(context, list);
    }
}
