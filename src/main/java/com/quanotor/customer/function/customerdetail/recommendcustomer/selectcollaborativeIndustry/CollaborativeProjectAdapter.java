/*
 * Shows each collaborative project item by its garden name, in the same industry list row layout
 * the city filter uses.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectcollaborativeIndustry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResCollaborativeIndustryProject;

import java.util.List;

/**
 * The collaborative industry projects (gardens) by name.
 */
public class CollaborativeProjectAdapter extends BaseListAdapter<ResCollaborativeIndustryProject.ListBean> {

    public CollaborativeProjectAdapter(Context context, List<ResCollaborativeIndustryProject.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With one view type a recycled row already has this layout, so only the text is set
            // again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_industry_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_industry_name)).setText(getItem(position).getGardenName());
        return convertView;
    }
}
