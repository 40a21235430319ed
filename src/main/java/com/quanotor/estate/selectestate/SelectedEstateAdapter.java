/*
 * Shows the estates chosen so far, one row each with the estate's title and a remove button. The
 * adapter keeps the caller's list itself rather than a copy. A tap on remove takes the estate out
 * of that list, clears its select flag and redraws the rows. Only then is the estate passed to the
 * listener, if one is set.
 */
package com.quanotor.estate.selectestate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResFollowHouseList;

import java.util.List;

/**
 * The estates picked so far; removing one takes it out of the list and tells the listener.
 */
public class SelectedEstateAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's own list, so any change the caller makes to it appears at the next
     * notifyDataSetChanged.
     */
    private final List<ResFollowHouseList.ListBean> estates;
    private OnRemoveListener listener;

    public SelectedEstateAdapter(Context context, List<ResFollowHouseList.ListBean> estates) {
        this.context = context;
        this.estates = estates;
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return estates.size();
    }

    @Override
    public Object getItem(int position) {
        return estates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_estate_list, position);
        final ResFollowHouseList.ListBean estate = estates.get(position);
        holder.setText(R.id.tv_title_estate_item, estate.getHouseTitle());
        holder.getView(R.id.tv_action_estate_item).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_action_estate_item, "移除");
        holder.getView(R.id.tv_action_estate_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The estate is removed by object, not by position, so the estate bound to this
                // row is the one that goes. The listener hears of it only after the list and the
                // flag have been updated.
                estates.remove(estate);
                estate.setSelect(false);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onRemove(estate);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnRemoveListener {
        void onRemove(ResFollowHouseList.ListBean estate);
    }
}
