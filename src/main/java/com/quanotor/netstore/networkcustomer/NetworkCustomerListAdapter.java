/*
 * Draws each visit as its content and its create date formatted by DateUtil.toRecentDateTime, one
 * item_network_customer_visit row per list element. Rows appear in the list's own order; the
 * adapter sorts nothing.
 */
package com.quanotor.netstore.networkcustomer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.netstore.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResNetworkCustomerDetail;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

/**
 * The visits of one network customer, newest first.
 */
public class NetworkCustomerListAdapter extends BaseListAdapter<ResNetworkCustomerDetail.NetworkCustomerDetailBean> {

    public NetworkCustomerListAdapter(Context context, List<ResNetworkCustomerDetail.NetworkCustomerDetailBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_network_customer_visit, position);
        ResNetworkCustomerDetail.NetworkCustomerDetailBean visit = getItem(position);
        holder.setText(R.id.tv_visit_content, visit.getContent());
        // The create date goes straight to the formatter, with no fallback applied here.
        holder.setText(R.id.tv_visit_time, DateUtil.toRecentDateTime(visit.getCreateDate()));
        return holder.getConvertView();
    }
}
