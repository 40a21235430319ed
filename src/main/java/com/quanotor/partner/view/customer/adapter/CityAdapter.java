/*
 * Shows the city list with one highlighted row and reports the chosen city's name, id and leaves
 * to CityChooseListener. The very first bindView call reports the item it binds, so a city loads
 * without a tap. Later taps report only when a different row is picked. setOnClickListener must be
 * called before the list is first drawn, because that first bind already calls the listener.
 */
package com.quanotor.partner.view.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResCustomerGeoCitiesBean;

import java.util.List;

/**
 * 城市选择
 */

public class CityAdapter extends BaseListAdapter<ResCustomerGeoCitiesBean> {
    private CityChooseListener listener;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is lit before any tap.
     */
    private int chooseId = 0;
    /**
     * Cleared after the first bind, so the automatic report happens once per adapter instance.
     */
    private boolean isFirst = true;


    public CityAdapter(Context mContext, List<ResCustomerGeoCitiesBean> list) {
        super(mContext, list);
    }

    public void setOnClickListener(CityChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_demand_city, position);
        final View icon = viewHolder.getView(R.id.iv_location_icon);
        final View background = viewHolder.getView(R.id.rl_item_choose);
        final ResCustomerGeoCitiesBean item = (ResCustomerGeoCitiesBean) getItemObj(position);
        viewHolder.setText2(R.id.tv_city_name, item.getCity());
        View view = viewHolder.getConvertView();
        /**
         * 进来时候默认也选中第一个，那就是默认加载第一个
         */
        if (isFirst) {
            listener.itemClick(item.getCity(), item.getCityId(),item.getLeaves());
            isFirst = false;
        }
        // Both branches set icon and background because rows are recycled and may carry the
        // previous row's state.
        if (position == chooseId) {
            icon.setVisibility(View.VISIBLE);
            background.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            icon.setVisibility(View.GONE);
            background.setBackgroundColor(mContext.getResources().getColor(R.color.tab_background));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row lights up at once. notifyDataSetChanged then redraws every row so
                // the earlier choice loses its highlight.
                icon.setVisibility(View.VISIBLE);
                background.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // Tapping the row that is already chosen does not report again.
                if (chooseId != position) {
                    listener.itemClick(item.getCity(), item.getCityId(),item.getLeaves());
                }
                chooseId = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public interface CityChooseListener {
        void itemClick(String city, long cityId,int leaves);
    }


}
