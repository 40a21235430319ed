/*
 * Binds each CustomerListBean to the shared item_process_row layout. The name goes in the title,
 * the customer code after its label in the subline, and the phone in the time slot.
 */
package com.quanotor.partner.view.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.CustomerListBean;

import java.util.List;

/**
 * Rows of the customers a trade report can import: name, customer number and phone.
 */
public class ImportCustomerAdapter extends BaseListAdapter<CustomerListBean> {

    public ImportCustomerAdapter(Context context, List<CustomerListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_process_row, position);
        CustomerListBean item = getItemObj(position);
        holder.setText(R.id.tv_title, item.getCName());
        // The status slot is cleared on every bind, so a recycled row carries no leftover text
        // there.
        holder.setText(R.id.tv_status, "");
        holder.setText(R.id.tv_sub, "客户编号：" + item.getCCode());
        holder.setText(R.id.tv_time, item.getPhone());
        return holder.getConvertView();
    }
}
