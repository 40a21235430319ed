/*
 * RecyclerView adapter for a list of cities. Each holder looks up its name TextView once, and each
 * bind sets the city name and a click listener that passes the clicked view and city to the
 * listener. The list is held by reference, so a caller's changes to it show only after the caller
 * notifies the adapter.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectcollaborativeIndustry;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.ResAllCityByGarden;

import java.util.List;

/**
 * The cities that have projects, to filter the list by.
 */
public class CityFilterAdapter extends RecyclerView.Adapter<CityFilterAdapter.CityHolder> {
    private final Context context;
    private final List<ResAllCityByGarden.CitiesBean> cities;
    private CityClickListener listener;

    public CityFilterAdapter(Context context, List<ResAllCityByGarden.CitiesBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setOnCityClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the industry list row layout; the holder finds its name view once here, not on
        // every bind.
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.item_industry_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        final ResAllCityByGarden.CitiesBean city = cities.get(position);
        holder.name.setText(city.getName());
        // The listener is set again on each bind, so a recycled holder reports the city now at its
        // position, not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityClick(v, city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder so binding avoids repeated view lookups.
         */
        final TextView name;

        CityHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_industry_name);
        }
    }

    public interface CityClickListener {
        void onCityClick(View view, ResAllCityByGarden.CitiesBean item);
    }
}
