/*
 * Lists the selected areas, each shown as its city name followed by the district and town names
 * when present. The delete mark does four things in order: it removes the item from the backing
 * list, rebinds, posts an AreaSelectedEvent on the default EventBus, and reports the new size to
 * the listener.
 */
package com.quanotor.customer.function.customerdemand.demandcities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.event.AreaSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The areas chosen so far; a tap on a row's delete mark drops the area.
 */
public class SelectedAreaAdapter extends BaseListAdapter<ChooseDemandBean> {
    /**
     * Optional; deletes still happen when it is null.
     */
    private OnSelectionChangedListener listener;

    public SelectedAreaAdapter(Context context, List<ChooseDemandBean> list) {
        super(context, list);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selected_area, parent, false);
        }
        ChooseDemandBean area = getItem(position);
        // Parts are joined with single spaces, so city, district and town give "city district
        // town". A null city starts the text empty, and empty district or town names are skipped.
        StringBuilder name = new StringBuilder(area.getCityName() == null ? "" : area.getCityName());
        if (!TextUtils.isEmpty(area.getDistrictName())) {
            name.append(" ").append(area.getDistrictName());
        }
        if (!TextUtils.isEmpty(area.getTownName())) {
            name.append(" ").append(area.getTownName());
        }
        ((TextView) convertView.findViewById(R.id.tv_selected_area)).setText(name);
        convertView.findViewById(R.id.iv_selected_area_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the same list object the adapter was given, so the caller's list
                // changes too; position is the value captured at this bind.
                list.remove(position);
                notifyDataSetChanged();
                // the screens showing the count of the chosen areas hear it, as they do a pick
                EventBus.getDefault().post(new AreaSelectedEvent());
                if (listener != null) {
                    // Reports the size after removal, so zero means the last area was just
                    // dropped.
                    listener.onSelectionChanged(list.size());
                }
            }
        });
        return convertView;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedSize);
    }
}
