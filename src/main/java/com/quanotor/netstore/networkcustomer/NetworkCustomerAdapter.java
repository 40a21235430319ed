/*
 * Fills item_network_customer rows with a customer's nick name, a channel label, the viewed
 * content and the visit date formatted by DateUtil.toRecentDateTime. Each bind reads only the row
 * itself; the stored house id takes no part in drawing.
 */
package com.quanotor.netstore.networkcustomer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.netstore.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

/**
 * Rows of network customers: name, the channel they came by (1 business card, 2 easy find, 3
 * official), what they viewed and when.
 */
public class NetworkCustomerAdapter extends BaseListAdapter<ResNetWorkCustomer.NetWorkCustomer> {
    /** The listing whose visitors are shown, when the list belongs to one listing. */
    private String houseId;

    public NetworkCustomerAdapter(Context context, List<ResNetWorkCustomer.NetWorkCustomer> list) {
        super(context, list);
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Another name for setHouseId; both write the same field.
     */
    public void setFactoryId(String houseId) {
        setHouseId(houseId);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_network_customer, position);
        ResNetWorkCustomer.NetWorkCustomer customer = getItem(position);
        holder.setText(R.id.tv_customer_name, customer.getNickName());
        // tagType 1 and tagType 2 each map to their own string resource; any other value, 0
        // included, falls through to the official label, so tagType 3 and tagType 7 both read as
        // official.
        int channel = customer.getTagType() == 1 ? R.string.channel_bussiness_card_mini
                : customer.getTagType() == 2 ? R.string.app_channel_easy_find_property : R.string.official;
        holder.setText(R.id.tv_customer_channel, mContext.getString(channel));
        holder.setText(R.id.tv_customer_content, customer.getContent());
        holder.setText(R.id.tv_customer_time, DateUtil.toRecentDateTime(customer.getVisitDate()));
        return holder.getConvertView();
    }
}
