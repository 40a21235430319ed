/*
 * Binds each recommended-customer relation to a row and uses its status and allocation flag to
 * choose which action buttons and which state text to show. Taps on the buttons go to the single
 * ItemActionListener with the row's position and item; the adapter itself changes no data.
 */
package com.quanotor.business.sellcustomer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean.SellCustomerRelationItem;

import java.util.List;

/**
 * The customers recommended to the broker's shop: name, phone, demand, who recommended them and when. A waiting
 * row (status 0) offers 接收 and 拒绝; an accepted one not yet allocated offers 分配; the others show their state.
 */
public class SellCustomerAdapter extends BaseListAdapter<SellCustomerRelationItem> {
    /**
     * Null until set; button taps are ignored while it is null.
     */
    private ItemActionListener listener;

    public SellCustomerAdapter(Context context, List<SellCustomerRelationItem> list) {
        super(context, list);
    }

    public List<SellCustomerRelationItem> getItems() {
        return getList();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_customer, parent, false);
        }
        // Every view of the row is looked up and set again on each bind, so a recycled row is
        // rebound in full. The referrer line joins 推荐人：name and the date with two spaces, leaving
        // out each part that is empty; with both empty the line is blank.
        final SellCustomerRelationItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name_sell_customer)).setText(item.getCustomerName());
        ((TextView) convertView.findViewById(R.id.tv_phone_sell_customer)).setText(item.getCustomerPhone());
        ((TextView) convertView.findViewById(R.id.tv_needs_sell_customer)).setText(item.getNeedsInfo());
        ((TextView) convertView.findViewById(R.id.tv_referrer_sell_customer)).setText(
                (TextUtils.isEmpty(item.getReferrerName()) ? "" : "推荐人：" + item.getReferrerName())
                        + (TextUtils.isEmpty(item.getCreateDate()) ? "" : "  " + item.getCreateDate()));
        TextView state = (TextView) convertView.findViewById(R.id.tv_state_sell_customer);
        View accept = convertView.findViewById(R.id.tv_accept_sell_customer);
        View reject = convertView.findViewById(R.id.tv_reject_sell_customer);
        View allocate = convertView.findViewById(R.id.tv_allocate_sell_customer);
        // Status 0 is waiting, and status 1 with isAlloc 0 can be allocated; for example, status 1
        // with isAlloc 0 shows only 分配 and the text 已接收.
        boolean waiting = item.getStatus() == 0;
        boolean canAllocate = item.getStatus() == 1 && item.getIsAlloc() == 0;
        // Visibility is set on every bind because recycled rows keep whatever an earlier item set.
        accept.setVisibility(waiting ? View.VISIBLE : View.GONE);
        reject.setVisibility(waiting ? View.VISIBLE : View.GONE);
        allocate.setVisibility(canAllocate ? View.VISIBLE : View.GONE);
        // Checked in order: status 0, then status 2, then the allocation flag. So status 1 with
        // isAlloc 1 reads 已分配给 plus the allocated user's name, or 已分配 when the name is empty, and
        // any other status with isAlloc not 1 reads 已接收.
        if (waiting) {
            state.setText("待接收");
        } else if (item.getStatus() == 2) {
            state.setText("已拒绝");
        } else if (item.getIsAlloc() == 1) {
            state.setText(TextUtils.isEmpty(item.getAllocUserName()) ? "已分配" : "已分配给" + item.getAllocUserName());
        } else {
            state.setText("已接收");
        }
        // Listeners are replaced on every bind so they carry this row's position and item, not
        // those of the item the recycled view showed before.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept(position, item);
                }
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReject(position, item);
                }
            }
        });
        allocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllocate(position, item);
                }
            }
        });
        return convertView;
    }

    public interface ItemActionListener {
        void onAccept(int position, SellCustomerRelationItem item);

        void onReject(int position, SellCustomerRelationItem item);

        void onAllocate(int position, SellCustomerRelationItem item);
    }
}
