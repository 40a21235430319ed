package com.quanotor.partnerui.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import com.quanotor.partnerui.dialog.bean.SortItem;

/** Hears the choice made in a SortDialog; a screen overrides onItemClick or onSortItemClick. */
public interface OnSortItemClickListener {
    default void onItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
    }

    default void onSortItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
    }
}
