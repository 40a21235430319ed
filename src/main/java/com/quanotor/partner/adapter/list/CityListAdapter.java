/*
 * Shows areas as rows with a name and a check box, marking the row whose code equals the code
 * passed to the constructor. No method changes that code after construction. A tap on a row's body
 * passes the row position to the listener set through setOnCityItemClickListener, and nothing
 * happens when no listener is set. Each row keeps its CityViewHolder in the view tag, so recycled
 * rows skip the view lookups.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResAreaCatalog;

import java.util.List;

/**
 * 区域列表适配器
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<ResAreaCatalog.ProvinceAreas> cities;
    private Context context;
    /**
     * Compared with TextUtils.equals, so a null code marks only entries whose own code is null.
     */
    private String selectedCode;
    private CityItemClickListener listener;

    public CityListAdapter(Context context, List<ResAreaCatalog.ProvinceAreas> cities, String selectedCode) {
        this.cities = cities;
        this.context = context;
        this.selectedCode = selectedCode;
    }

    private String emptyText = "";
    private int index = -1;

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(final int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent but not attached, so the layout root's parameters are
            // kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_listview, parent, false);
            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_city_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_body);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.nameView.setText(cities.get(position).getName());

        // Both branches set visibility and color, because a recycled holder still shows the
        // previous row's state.
        if (TextUtils.equals(selectedCode, cities.get(position).getCode())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.app_color_red));
        } else {
            // INVISIBLE keeps the box's space, so names stay aligned whether or not the row is
            // selected.
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_35));
        }

        // A new listener is set on each bind, so the captured position matches the entry a
        // recycled row now shows.
        holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityItemClick(position);
                }
            }
        });
        return convertView;
    }

    public static class CityViewHolder {
        TextView nameView;//名称
        CheckBox checkBox;
        RelativeLayout bodyLayout;
    }


    /**
     * The listener is read when a tap happens, so it may be set after rows are bound.
     */
    public void setOnCityItemClickListener(CityItemClickListener listener) {
        this.listener = listener;
    }

    public interface CityItemClickListener {
        void onCityItemClick(int position);
    }

}
