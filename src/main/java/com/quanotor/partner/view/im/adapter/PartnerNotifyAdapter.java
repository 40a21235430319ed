/*
 * List adapter for partner notification messages from the Hyphenate chat SDK. Each row shows the
 * text of a text-body message and the message time formatted by TimeUtils. A click passes the
 * message and its row position to the registered NotifyItemClickListener, and clicks do nothing
 * while none is set.
 */
package com.quanotor.partner.view.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ixvivel.im_sdk.util.TimeUtils;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;

import java.util.List;

public class PartnerNotifyAdapter extends BaseListAdapter<EMMessage> {
    private NotifyItemClickListener onItemClickListener;

    public PartnerNotifyAdapter(Context context, List<EMMessage> list) {
        super(context, list);
    }


    public void setOnItemClickListener(NotifyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_partner_notify, position);
        final EMMessage message = getItemObj(position);
        // Only text bodies fill the content line; other body types clear it.
        if (message.getBody() instanceof EMTextMessageBody) {
            holder.setText2(R.id.tv_message_content, ((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            // Clearing explicitly matters because rows are recycled; otherwise a non-text message
            // would keep the text of the message last bound to the view.
            holder.setText2(R.id.tv_message_content, "");
        }
        holder.setText2(R.id.tv_message_date, TimeUtils.formatTimestamp(message.getMsgTime()));
        // The listener is replaced on every bind and captures the final message and position, so a
        // click reports the values from the most recent bind of this view.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.itemClick(message, position);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface NotifyItemClickListener {
        void itemClick(EMMessage message, int position);
    }
}
