/*
 * Backs a ListView with one row per owner, showing the name, the phone, and the company with the
 * position, plus two buttons. Each getView call attaches new click listeners that capture the
 * owner of that row, so a recycled view always acts on the owner it shows now. The listener field
 * is read at tap time, so it can be set after the rows are drawn.
 */
package com.quanotor.estate.estatedetail.ownerdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResOwnerInfo;

import java.util.List;

/**
 * The owners of an estate with their numbers; the call (type 0) and message (type 1) buttons hand the numbers to
 * the listener.
 */
public class OwnerAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResOwnerInfo.OwnerInfoListBean> owners;
    /**
     * May stay null, in which case the buttons do nothing.
     */
    private OnOwnerActionListener listener;

    public OwnerAdapter(Context context, List<ResOwnerInfo.OwnerInfoListBean> owners) {
        this.context = context;
        this.owners = owners;
    }

    public void setOnOwnerActionListener(OnOwnerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return owners.size();
    }

    @Override
    public Object getItem(int position) {
        return owners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_owner, position);
        final ResOwnerInfo.OwnerInfoListBean owner = owners.get(position);
        holder.setText(R.id.tv_name_owner_item, owner.getName());
        holder.setText(R.id.tv_phone_owner_item, owner.getPhone());
        // An empty position leaves the company alone; otherwise a space joins the two, e.g.
        // company A and position B give "A B".
        holder.setText(R.id.tv_company_owner_item, TextUtils.isEmpty(owner.getPosition())
                ? owner.getCompany() : owner.getCompany() + " " + owner.getPosition());
        holder.getView(R.id.tv_call_owner_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when no listener is set or the owner has no phone number, so
                // the listener never gets an empty number.
                if (listener != null && !TextUtils.isEmpty(owner.getPhone())) {
                    listener.onAction(owner.getPhone(), 0);
                }
            }
        });
        holder.getView(R.id.tv_sms_owner_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !TextUtils.isEmpty(owner.getPhone())) {
                    listener.onAction(owner.getPhone(), 1);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnOwnerActionListener {
        void onAction(String phone, int type);
    }
}
