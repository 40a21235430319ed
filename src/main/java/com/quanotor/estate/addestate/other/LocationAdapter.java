/*
 * Holds the places listed for the map and the index of the picked one. The page reads that place
 * back with getSelectedLocation. Loading a new list clears the pick, while setting a position only
 * marks it and redraws the list.
 */
package com.quanotor.estate.addestate.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.LocationData;

import java.util.ArrayList;
import java.util.List;

/**
 * The places around the map's centre; the picked one is ticked and is the location the page hands back.
 */
public class LocationAdapter extends BaseAdapter {
    private final Context context;
    private List<LocationData> locations = new ArrayList<>();
    /**
     * The value -1 means nothing is picked.
     */
    private int selectedPosition = -1;

    public LocationAdapter(Context context) {
        this.context = context;
    }

    /**
     * The pick is reset because the old index would point at an unrelated place in the new list.
     */
    public void setData(List<LocationData> locations) {
        this.locations = locations;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The position is not checked here. An index outside the list just ticks no row, and
     * getSelectedLocation then returns null.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The index is checked against the current list. For example, with selectedPosition 3 and 2
     * places this returns null, as it does for -1.
     */
    public LocationData getSelectedLocation() {
        return selectedPosition >= 0 && selectedPosition < locations.size() ? locations.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.route_inputs, position);
        LocationData location = locations.get(position);
        holder.setText(R.id.tv_inputs_name, location.getName());
        holder.setText(R.id.tv_inputs_address, location.getAddr());
        // INVISIBLE rather than GONE keeps the tick's space, so a row's texts don't shift when the
        // pick moves.
        holder.getView(R.id.iv_inputs_check).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return holder.getConvertView();
    }
}
