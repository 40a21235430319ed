/*
 * Backs a RecyclerView with the city names of the region filter. setData swaps in a new list and
 * redraws, setSelectedIndex marks one position, and taps are reported to the listener as
 * positions. The adapter does not select anything on a tap, so the caller decides what a tap
 * marks.
 */
package com.quanotor.estate.estatelist.allestatelist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResHotCities;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the region filter; the selected one is shown in the app colour.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {
    private final Context context;
    private List<ResHotCities.HotCitiesBean> cities = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is coloured until an index is set; null has the same
     * effect.
     */
    private Integer selectedIndex = -1;
    private OnItemClickListener listener;

    public CityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ResHotCities.HotCitiesBean> cities) {
        this.cities = cities;
        // The list is replaced rather than copied, and the rows are redrawn at once.
        notifyDataSetChanged();
    }

    public void setSelectedIndex(Integer selectedIndex) {
        // No redraw is triggered here, so the colour changes only once rows are bound again, e.g.
        // by setData or a notify call.
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_place_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(cities.get(position).getName());
        // The null check comes first because comparing the Integer with an int unboxes it, and
        // unboxing null throws.
        holder.name.setTextColor(ContextCompat.getColor(context, selectedIndex != null && selectedIndex == position
                ? R.color.app_color : R.color.text_color_1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is taken at tap time, so it is -1 (NO_POSITION) while the row
                    // is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name_place_item);
        }
    }
}
