/*
 * Backs a ListView of collected estates. Each row is filled by EstateListAdapter.bind and then
 * given a visible action button labelled "取消收藏", whose tap passes the row position and its estate
 * to the listener. Removing the item and refreshing are left to that listener, because this
 * adapter never changes its list.
 */
package com.quanotor.estate.estatelist.mycollectionlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.estate.estatelist.allestatelist.EstateListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResCollection;

import java.util.List;

/**
 * The collected estates, each with a button that cancels the collection.
 */
public class MyEstateCollectionAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResCollection.ListBean> estates;
    private OnCancelListener listener;

    public MyEstateCollectionAdapter(Context context, List<ResCollection.ListBean> estates) {
        this.context = context;
        this.estates = estates;
    }

    public void setOnCancelListener(OnCancelListener listener) {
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
        final ResCollection.ListBean estate = estates.get(position);
        EstateListAdapter.bind(holder, estate.getHouseTitle(), estate.getHouseCode(), estate.getLeaseSaleType(),
                estate.getHousePrice(), estate.getHouseArea(), estate.getHouseStatus(), estate.getAddressName());
        View cancel = holder.getView(R.id.tv_action_estate_item);
        // bind never touches the action view, so it is made visible here on every row rather than
        // relying on the layout.
        cancel.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_action_estate_item, "取消收藏");
        // A new listener replaces the one from the view's last use, so the button acts on the row
        // it shows now.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position and the estate are captured when the row is bound, while the
                    // listener is read at tap time; a null listener means the tap is ignored.
                    listener.onCancel(position, estate);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnCancelListener {
        void onCancel(int position, ResCollection.ListBean estate);
    }
}
