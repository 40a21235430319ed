/*
 * Feeds a list with area search results grouped into sections. Each SearAreaBean is one section:
 * its first entry is a header title and the rest are selectable areas. A flat list position is
 * mapped to a section and an offset by walking the sections and subtracting their sizes, and
 * getCount, getItem and getItemViewType each repeat that walk. getView picks the header or item
 * layout from the view type. It marks an area as chosen when its code matches the province code or
 * city id in the AreaTownLocalBean given to the constructor, and headers report as disabled.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.SearAreaBean;

import java.util.ArrayList;

public class AreaSearchAdapter extends BaseAdapter {
    /**
     * The two type values must stay below getViewTypeCount (2), because the list uses them as
     * indexes into its pools of recycled views.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private ArrayList<SearAreaBean> areas;
    private LayoutInflater inflater;
    private AreaTownLocalBean localBean;
    private Context context;

    public AreaSearchAdapter(ArrayList<SearAreaBean> areas, Context context, AreaTownLocalBean localBean) {
        this.areas = areas;
        inflater = LayoutInflater.from(context);
        this.localBean = localBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row total is the sum of every section's size, header rows included; a null list
        // yields 0 rows.
        int count = 0;
        if (areas != null) {
            for (SearAreaBean areaBean : areas) {
                count += areaBean.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int count = 0;
        Object object = null;
        for (SearAreaBean areaBean : areas) {
            int size = areaBean.size();
            // A position falls in this section when its offset from the section start is below the
            // section's size. With sections of sizes 3 and 4, position 5 skips the first (5 - 0 >=
            // 3), then offset 5 - 3 = 2 < 4 gives the second section's third entry. Positions past
            // the end leave null.
            if (position - count < size) {
                object = areaBean.getItem(position - count);
                break;
            }
            count += size;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        // The view type picks both the layout and which holder fields exist. Because two types are
        // reported, a recycled convertView always comes from the same layout, so its tag holds the
        // matching fields.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                if (convertView == null) {
                    holder = new CityViewHolder();
                    convertView = inflater.inflate(R.layout.head_search_city, parent, false);

                    holder.title = (TextView) convertView.findViewById(R.id.tv_search_city_title);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                // This is offset 0 of a section, so the section hands back its title text here.
                CharSequence area = (CharSequence) getItem(position);
                holder.title.setText(area);
                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    holder = new CityViewHolder();
                    convertView = inflater.inflate(R.layout.item_search_city, parent, false);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_search_city_content);
                    holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                ResAreaCatalog.ProvinceAreas itemCont = (ResAreaCatalog.ProvinceAreas) getItem(position);
                holder.content.setText(itemCont.getName());

                // An area is marked when its code equals the saved province code or the saved city
                // id. Both branches set the icon and the text colour, because a recycled row keeps
                // whatever marking it showed for its previous area.
                if (itemCont.getCode().equals(localBean.getProvinceCode()) || itemCont.getCode().equals(localBean.getCityId())) {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                    holder.content.setTextColor(context.getResources().getColor(R.color.app_color_red));
                }else {
                    holder.checkedIcon.setVisibility(View.GONE);
                    holder.content.setTextColor(context.getResources().getColor(R.color.color_35));

                }
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        int count = 0;
        for (SearAreaBean areaBean : areas) {
            int size = areaBean.size();
            // A row is a header when it is the first position of a section: with sizes 3 and 4,
            // positions 0 and 3 are headers and every other position is an item. The test runs
            // before count grows, so a position past the end falls through as an item.
            if (position - count == 0) {
                viewType = TYPE_HEADER;
                break;
            }
            count += size;
        }
        return viewType;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled so taps skip them; areAllItemsEnabled must return false for
        // the list to ask this per row.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * One holder class serves both layouts: header rows fill only title, and item rows fill only
     * content and checkedIcon.
     */
    private class CityViewHolder {
        TextView title;
        TextView content;
        ImageView checkedIcon;
    }
}
