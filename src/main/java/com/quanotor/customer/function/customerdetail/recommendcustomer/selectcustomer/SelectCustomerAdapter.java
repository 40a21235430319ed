/*
 * Binds each customer item to a search result row showing its name and code.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResSelectCustomer;

import java.util.List;

/**
 * The customers to recommend: name and number.
 */
public class SelectCustomerAdapter extends BaseListAdapter<ResSelectCustomer.ListBean> {

    public SelectCustomerAdapter(Context context, List<ResSelectCustomer.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_customer_result, parent, false);
        }
        // Both fields are set on every bind, so a recycled row never keeps the previous customer's
        // name or code.
        ResSelectCustomer.ListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_customer_code)).setText(bean.getCode());
        return convertView;
    }
}
