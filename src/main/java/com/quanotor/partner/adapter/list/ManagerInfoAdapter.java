/*
 * Binds each ManagerInfo's title and content into a two-text row using the shared BaseListAdapter
 * and ViewHolder helpers.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ManagerInfo;

import java.util.List;

public class ManagerInfoAdapter extends BaseListAdapter<ManagerInfo> {

    public ManagerInfoAdapter(Context context, List<ManagerInfo> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                R.layout.item_manager_info, position);

        // The item is fetched by the position stored in the holder, not by the raw argument.
        ManagerInfo itemObj = getItemObj(holder.getPosition());

        holder.setText2(R.id.tv_manager_info_title, itemObj.getTitle());
        holder.setText2(R.id.tv_manager_info_content, itemObj.getContent());

        return holder.getConvertView();
    }

}
