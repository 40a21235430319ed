/*
 * Builds an action sheet from SortItems, or from plain strings turned into SortItems numbered by
 * their index. It keeps its own copy of the items. A tap on the sheet is mapped back to the
 * SortItem at the tapped position and handed to an OnSortItemClickListener.
 */
package com.quanotor.partnerui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of sort (or filter) choices: an action sheet whose rows are SortItems, the current choice shown in the
 * app colour. A tap hands the chosen SortItem to the listener.
 */
public class SortDialog extends ActionSheetDialog {
    /**
     * The tap position is used directly as an index into this copy.
     */
    private final List<SortItem> sortItems = new ArrayList<>();

    public SortDialog(Context context, List<SortItem> items, View animateView) {
        super(context, items, animateView);
        // With null items this copy stays empty, so the bounds check in the click handler ignores
        // every tap.
        if (items != null) {
            sortItems.addAll(items);
        }
    }

    public SortDialog(Context context, String[] items, View animateView) {
        this(context, toItems(items), animateView);
    }

    /**
     * Each text gets its index as its value: for example, {"Newest", "Price"} becomes items with
     * values 0 and 1.
     */
    private static List<SortItem> toItems(String[] texts) {
        List<SortItem> list = new ArrayList<>();
        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                list.add(new SortItem(texts[i], i));
            }
        }
        return list;
    }

    public SortDialog setOnSortItemClickListener(final OnSortItemClickListener listener) {
        setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener or any position outside the copied items is dropped quietly, not
                // thrown.
                if (listener != null && position >= 0 && position < sortItems.size()) {
                    SortItem item = sortItems.get(position);
                    // Both callbacks are called, in this order, because both default to doing
                    // nothing and a screen overrides either one.
                    listener.onItemClick(parent, view, item, position);
                    listener.onSortItemClick(parent, view, item, position);
                }
            }
        });
        return this;
    }

    /**
     * This is an overload by parameter type, so passing a plain ItemClickListener still reaches
     * ActionSheetDialog's own method.
     */
    public SortDialog setOnItemClickListener(OnSortItemClickListener listener) {
        return setOnSortItemClickListener(listener);
    }
}
