/*
 * Backs a ListView of the user's own estates, filling each row with EstateListAdapter.bind and
 * reporting a tap on a whole row to the listener with the row view and position.
 */
package com.quanotor.estate.estatelist.myestatelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.estate.estatelist.allestatelist.EstateListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResEstateList;

import java.util.List;

/**
 * The rows of "my estates"; a tap on a row reports its position in the list.
 */
public class MyEstateListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResEstateList.ListBean> estates;
    private OnItemClickListener listener;

    public MyEstateListAdapter(Context context, List<ResEstateList.ListBean> estates) {
        this.context = context;
        this.estates = estates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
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
        ResEstateList.ListBean estate = estates.get(position);
        EstateListAdapter.bind(holder, estate.getHouseTitle(), estate.getHouseCode(), estate.getLeaseSaleType(),
                estate.getHousePrice(), estate.getHouseArea(), estate.getHouseStatus(), estate.getAddressName());
        // The listener is attached to the row view on every getView call, replacing the one from
        // the row's last use, so a recycled view reports the position it shows now.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position was captured at bind time and points into the estates list as
                    // it stood then, so a caller that removes items must notify the adapter for
                    // later taps to line up.
                    listener.onItemClick(v, position);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
