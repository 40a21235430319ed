/*
 * Binds investment demand items to simple rows, writing each item's title and content into two
 * text views of a recycled or newly inflated row.
 */
package com.quanotor.customer.function.customerdemand.demanddetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.InverstDemandDetailBean;

import java.util.List;

/**
 * The rows of an investment demand: a label and its value.
 */
public class DemandDetailAdapter2 extends BaseListAdapter<InverstDemandDetailBean> {

    public DemandDetailAdapter2(Context context, List<InverstDemandDetailBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is recycled; with a single view type, any recycled row
        // already has this layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_detail_row, parent, false);
        }
        InverstDemandDetailBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_row_content)).setText(bean.getContent());
        return convertView;
    }
}
