/*
 * Shows each town string in its own grid cell, using the item layout's single text view.
 */
package com.quanotor.customer.function.disctocustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The towns a customer intends to settle in, one cell each in the detail's grid.
 */
public class IntentDiscAdapter extends BaseListAdapter<String> {

    public IntentDiscAdapter(Context context, List<String> list) {
        // A null list is replaced by an empty one, so the adapter always holds a list. A customer
        // with no towns then gets an empty grid.
        super(context, list == null ? new ArrayList<String>() : list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intent_disc, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_intent_disc)).setText(getItem(position));
        return convertView;
    }
}
