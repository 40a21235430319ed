/*
 * Lists the owners of a listing as rows showing name and phone, and passes the tapped row's
 * position to the listener. The caller keeps the owners list, so after adding, editing or removing
 * an owner it must call notifyDataSetChanged. Only then are counts and rows read again.
 */
package com.quanotor.estate.addestate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.OwnerInfo;

import java.util.List;

/**
 * The owners entered for a listing (name and number); a tap on one tells the listener its position.
 */
public class OwnerInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<OwnerInfo> owners;
    /**
     * The listener is optional; without one, a tap does nothing.
     */
    private OwnerItemClickListener listener;

    public OwnerInfoAdapter(Context context, List<OwnerInfo> owners) {
        this.context = context;
        this.owners = owners;
    }

    public void setOwnerItemClickListener(OwnerItemClickListener listener) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_owner_info, position);
        OwnerInfo owner = owners.get(position);
        holder.setText(R.id.tv_name_owner_info_item, owner.getName());
        holder.setText(R.id.tv_phone_owner_info_item, owner.getPhone());
        // The click listener is set again on every bind, so a recycled row reports the position of
        // the owner it shows now.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes the caller's owners list as it stood when the row was last
                // drawn.
                if (listener != null) {
                    listener.onOwnerClick(position);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OwnerItemClickListener {
        void onOwnerClick(int position);
    }
}
