package com.quanotor.partner.widget;

import android.content.Context;

import com.quanotor.partner.common_lib.SelectItem;

import java.util.List;

/** The factory form's name for {@link AreaSelectDialog}: setHeaderTitle and showPicker. */
public class AreaPicker extends AreaSelectDialog {

    public AreaPicker(Context context, List<SelectItem> items, OnItemSelectListener listener) {
        super(context, items, listener);
    }

    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    public void showPicker() {
        showDialog();
    }
}
