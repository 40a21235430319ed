/*
 * Renders filter options, reading each item's own selected flag to color its name and show or hide
 * a check mark. Selection state lives in the items, so after changing flags the caller must rebind
 * the list for the change to show.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectproxyproject;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResAgencyAreaList;

import java.util.List;

/**
 * The options of the open filter (rent/sale, region or house type); the chosen one is in the app color with a mark.
 */
public class FilterPopupAdapter extends BaseListAdapter<ResAgencyAreaList> {

    public FilterPopupAdapter(Context context, List<ResAgencyAreaList> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_popup, parent, false);
        }
        ResAgencyAreaList item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_filter_popup_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_filter_popup_check);
        name.setText(item.getName());
        // Color and mark are set on every bind in both states, so a recycled row that was selected
        // does not stay highlighted.
        name.setTextColor(ContextCompat.getColor(mContext, item.isSelected() ? R.color.app_color : R.color.text_color_2));
        check.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
