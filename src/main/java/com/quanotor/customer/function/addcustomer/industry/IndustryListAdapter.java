/*
 * Shows each industry sub-entry of the given list by name only. The adapter does no matching
 * against a key itself and displays whatever list it is handed.
 */
package com.quanotor.customer.function.addcustomer.industry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResAllIndustry;

import java.util.List;

/**
 * The industries whose names hold the typed key.
 */
public class IndustryListAdapter extends BaseListAdapter<ResAllIndustry.IndustriesBean.SubsBean> {

    public IndustryListAdapter(Context context, List<ResAllIndustry.IndustriesBean.SubsBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer; otherwise the old
        // view gets the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_industry_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_industry_name)).setText(getItem(position).getName());
        return convertView;
    }
}
