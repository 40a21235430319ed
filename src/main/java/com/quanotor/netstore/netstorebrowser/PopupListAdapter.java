/*
 * Shows the choices of a drop-down as single text lines, all aligned by the gravity given at
 * construction.
 */
package com.quanotor.netstore.netstorebrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.netstore.R;

/**
 * The choices of a drop-down (house types, time ranges), one line each with the given gravity.
 */
public class PopupListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final int gravity;

    public PopupListAdapter(Context context, String[] names, int gravity) {
        this.context = context;
        this.names = names;
        this.gravity = gravity;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so a click handler gets the index into names.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and the item layout's root must be a TextView for
        // this cast to hold.
        TextView view = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.item_popup_list, null));
        // Gravity is set again on every bind because a recycled row may come from another list.
        view.setGravity(gravity);
        view.setText(names[position]);
        return view;
    }
}
