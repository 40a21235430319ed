/*
 * Lays out popular cities as text cells and shows in the app's red each cell whose city id equals
 * that of the current city given at construction. Every other cell gets back the text colors read
 * from the layout when its holder was created, so a recycled cell drops an earlier highlight.
 * getView calls equals on the current city's id, so the current city and its id must be non-null.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市
 *
 */
public class HotCityAdapter extends BaseAdapter {
    /**
     * getCount and getHotCity accept a null list and then report zero rows and null.
     */
    private List<ResAreaCatalog.HotCity> hotCities;
    private Context context;
    private AreaTownLocalBean currentCity;

    public HotCityAdapter(Context context, List<ResAreaCatalog.HotCity> hotCities, AreaTownLocalBean currentCity) {
        this.context = context;
        this.hotCities = hotCities;
        this.currentCity = currentCity;
        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return hotCities == null ? 0 : hotCities.size();
    }

    @Override
    public Object getItem(int position) {
        return getHotCity(position);
    }

    /**
     * Typed accessor behind getItem, and it throws for a position outside the list.
     */
    public ResAreaCatalog.HotCity getHotCity(int position) {
        return hotCities == null ? null : hotCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            // Reads the layout's original color list once per inflated view, before any highlight
            // is applied, so it can be put back later.
            holder.defaultColors = holder.nameView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }

        holder.nameView.setText(hotCities.get(position).getName());
        // Checked on every bind: with a current city id X, only cells whose id is X turn red, and
        // several cells can match.
        if (currentCity.getCityId().equals(hotCities.get(position).getCityId())) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.app_color_red));
        } else {
            holder.nameView.setTextColor(holder.defaultColors);
        }

        return convertView;
    }

    public static class HotCityViewHolder {
        TextView nameView;
        ColorStateList defaultColors;
    }
}
