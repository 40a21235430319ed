/*
 * Backs a city search result list in which each row shows one city name with the current search
 * keyword highlighted by its CityNameChooseTextView. Callers push a new result list and keyword
 * through updateCities or setData, which refresh the data and trigger a redraw. getView then
 * reuses inflated rows through a CityViewHolder stored as the view's tag.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.widget.CityNameChooseTextView;

import java.util.List;

/**
 * description: 城市搜索 筛选适配器
 */
public class CitySearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list passed to the constructor is kept by reference. Once it is non-null, updates clear
     * and refill this same list, so the caller's list changes too.
     */
    private List<ResAllCities.CitiesBean> cities;
    /**
     * Starts empty, so rows bound before the first update get a highlight pass with no keyword.
     */
    private String keyword = "";
    private int selectedPosition = -1;

    public CitySearchResultAdapter(Context context, List<ResAllCities.CitiesBean> cityList) {
        this.cities = cityList;
        this.context = context;
    }

    public void updateCities(List<ResAllCities.CitiesBean> cityNameList, String keyword) {
        // The keyword is stored before notifyDataSetChanged so every redrawn row is highlighted
        // with the new keyword, not the old one.
        this.keyword = keyword;
        if (cities == null) {
            cities = cityNameList;
        } else {
            cities.clear();
            cities.addAll(cityNameList);
        }
        notifyDataSetChanged();
    }

    public void setData(List<ResAllCities.CitiesBean> cityNameList, String keyword) {
        updateCities(cityNameList, keyword);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing before the first update.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public ResAllCities.CitiesBean getCity(int position) {
        if (cities == null) {
            return null;
        }
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
            CityViewHolder holder = new CityViewHolder();
            holder.nameView = (CityNameChooseTextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            // The holder rides on the view's tag so a recycled row skips the findViewById lookup.
            convertView.setTag(holder);
        }
        CityViewHolder holder = (CityViewHolder) convertView.getTag();
        holder.nameView.highlightText(cities.get(position).getName(), keyword);
        return convertView;
    }



    public static class CityViewHolder {
        CityNameChooseTextView nameView;
    }
}
