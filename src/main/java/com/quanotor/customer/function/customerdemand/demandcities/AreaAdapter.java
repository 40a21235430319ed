/*
 * Lists a city's areas as two row kinds, district headers and pickable rows, and keeps their
 * checks in step with the shared selection in AreaDataHolder. A tap turns the row into a
 * ChooseDemandBean. It removes the entry with the same city, district and town ids if one exists
 * and adds the row otherwise, then redraws and posts AreaSelectedEvent. Check marks are recomputed
 * from the shared list on every bind, so changes made elsewhere appear after refresh().
 */
package com.quanotor.customer.function.customerdemand.demandcities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.DemandCustomerAreaBean;
import com.quanotor.partner.event.AreaSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The areas of one city: type 0 rows head a district, type 1 rows are picked or dropped with a
 * tap. "全<city>" picks the whole city and "全<district>" the whole district.
 */
public class AreaAdapter extends BaseListAdapter<DemandCustomerAreaBean> {
    private final DemandAreaFragment fragment;

    public AreaAdapter(Context context, DemandAreaFragment fragment, List<DemandCustomerAreaBean> list) {
        super(context, list);
        this.fragment = fragment;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle headers and pickable rows separately, so bindView
        // can trust a recycled view's layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 gets the pickable layout.
        return getItem(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final DemandCustomerAreaBean item = getItem(position);
        if (item.getType() == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_area_header)).setText(item.getAreaName());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_requirement, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_requirement_title)).setText(item.getTownName());
        convertView.findViewById(R.id.tv_requirement_description).setVisibility(View.GONE);
        // Selection is looked up by ids on each bind and is never stored on the item.
        convertView.findViewById(R.id.iv_requirement_check).setSelected(indexOf(toDemand(item)) >= 0);
        // The listener is replaced on every bind, so a recycled row acts on its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDemandBean demand = toDemand(item);
                List<ChooseDemandBean> selected = AreaDataHolder.getSelectedAreas();
                int index = indexOf(demand);
                // A tap on a selected row removes that entry by its position, and a tap on an
                // unselected row appends it.
                if (index >= 0) {
                    selected.remove(index);
                } else {
                    selected.add(demand);
                }
                notifyDataSetChanged();
                EventBus.getDefault().post(new AreaSelectedEvent());
            }
        });
        return convertView;
    }

    /**
     * The area as a chosen demand area: a whole city leaves district and town empty, a whole
     * district leaves the town empty.
     */
    private ChooseDemandBean toDemand(DemandCustomerAreaBean item) {
        ChooseDemandBean demand = new ChooseDemandBean();
        demand.setCityName(item.getCityName());
        demand.setCityId(toLong(item.getCityId()));
        // An area whose id equals the city id stands for the whole city. A town whose id equals
        // the area id stands for the whole district. For example, city "10" with area "10" sets
        // only the city.
        boolean wholeCity = TextUtils.equals(item.getAreaId(), item.getCityId());
        if (!wholeCity) {
            demand.setDistrictName(item.getAreaName());
            demand.setDistrictId(toLong(item.getAreaId()));
            if (!TextUtils.equals(item.getTownId(), item.getAreaId())) {
                demand.setTownName(item.getTownName());
                demand.setTownId(toLong(item.getTownId()));
            }
        }
        return demand;
    }

    private static int indexOf(ChooseDemandBean demand) {
        List<ChooseDemandBean> selected = AreaDataHolder.getSelectedAreas();
        for (int i = 0; i < selected.size(); i++) {
            ChooseDemandBean chosen = selected.get(i);
            // Entries match only when all three ids agree, so a whole city and one of its
            // districts are different entries and can both be selected.
            if (chosen.getCityId() == demand.getCityId() && chosen.getDistrictId() == demand.getDistrictId()
                    && chosen.getTownId() == demand.getTownId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null or non-numeric id becomes 0, so areas with unreadable ids compare equal in indexOf.
     */
    private static long toLong(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
