/*
 * Binds each DemandTypeItem to the shared selectable row layout, showing only its name, with the
 * check mark taken from the item's selected flag. The description line is hidden. Selection is
 * only read here, so whoever owns the items must update isSelected and refresh the adapter for a
 * change to show.
 */
package com.quanotor.customer.function.customerdemand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.model.DemandTypeItem;
import com.quanotor.partner.adapter.BaseListAdapter;

import java.util.List;

/**
 * The demand types; the type the demand already has is marked.
 */
public class DemandTypeAdapter extends BaseListAdapter<DemandTypeItem> {

    public DemandTypeAdapter(Context context, List<DemandTypeItem> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_requirement, parent, false);
        }
        DemandTypeItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_requirement_title)).setText(item.getName());
        // The shared layout has a description line, which these rows always hide.
        convertView.findViewById(R.id.tv_requirement_description).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_requirement_check).setSelected(item.isSelected());
        return convertView;
    }
}
