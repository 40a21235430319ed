package com.quanotor.partner.adapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.LocationData;

import java.util.ArrayList;
import java.util.List;

/** Places found near the map centre (name and address); one row is the chosen place, marked on the right. */
public class LocationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<LocationData> data = new ArrayList<>();
    private int selectedPosition = -1;

    public LocationListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the places; nothing is chosen until setSelectedPosition. */
    public void setData(List<LocationData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The chosen place, or null. */
    public LocationData getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_location_list, parent, false);
        LocationData item = data.get(position);
        ((TextView) view.findViewById(R.id.tv_location_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_location_address)).setText(item.getAddr());
        view.findViewById(R.id.iv_location_selected)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
