/*
 * Shows guest message items in rows: relative time of the message, sender name, phone and the
 * message content, with no click handling.
 */
package com.quanotor.partner.adapter.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResGuestMessage;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

public class LeaveWordAdapter extends BaseListAdapter<ResGuestMessage.ListBean> {

    public LeaveWordAdapter(Context context, List<ResGuestMessage.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        // The row layout comes through ViewHolder.get, and the data item is read with the holder's
        // position.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_leave_word_msg, position);
        ResGuestMessage.ListBean item = getItem(holder.getPosition());
        //赋值操作

        holder.setText2(R.id.tv_item_message_time, DateUtil.toRecentDate(item.getAddTime()));

        // Sender name, phone and content are passed straight to the row views, with no fallback
        // for empty values.
        holder.setText2(R.id.tv_leave_word_nick, item.getSendName());
        holder.setText2(R.id.tv_leave_word_phone, item.getPhone());
        holder.setText2(R.id.tv_leave_word_demand, item.getContent());
        return holder.getConvertView();
    }
}
