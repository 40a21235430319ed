/*
 * Shows each office of the given list as one row of the shared broker row layout, with only the
 * office name filled in. A tap on a row reports its position to the listener, and the caller looks
 * the office up in its own list by that position. The list is kept by reference, so the caller
 * must call notifyDataSetChanged after changing it.
 */
package com.quanotor.estate.addestate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResKnowOfficeList;

import java.util.List;

/**
 * The other branches that may be the familiar side; a tap picks one.
 */
public class OfficeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResKnowOfficeList.OtherOfficeListBean> offices;
    /**
     * This may stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public OfficeListAdapter(Context context, List<ResKnowOfficeList.OtherOfficeListBean> offices) {
        this.context = context;
        this.offices = offices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return offices.size();
    }

    @Override
    public Object getItem(int position) {
        return offices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_select_broker, position);
        holder.setText(R.id.tv_name_select_broker_item, offices.get(position).getOfficeName());
        // The broker layout has a second line for the office, which is blanked because the name
        // already is the office.
        holder.setText(R.id.tv_office_select_broker_item, "");
        // The check mark is hidden because a tap picks an office at once instead of ticking it.
        holder.getView(R.id.iv_check_select_broker_item).setVisibility(View.GONE);
        // The click listener is set again on every bind, so a recycled row reports the position it
        // shows now, not the one it was first made for.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
