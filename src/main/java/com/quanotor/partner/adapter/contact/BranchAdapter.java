/*
 * Shows branch entries as a list, one row per ResBranchs.ListBean, putting only the branch name
 * into the tv_name view of the item_branch layout.
 */
package com.quanotor.partner.adapter.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResBranchs;

import java.util.List;

public class BranchAdapter extends BaseListAdapter<ResBranchs.ListBean> {
    public BranchAdapter(Context context, List<ResBranchs.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // The holder is fetched for the item_branch layout with convertView passed in, and the row
        // returned is the holder's convert view.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_branch, position);
        /**填充数据*/
        ResBranchs.ListBean item = getItem(position);
        viewHolder.setText2(R.id.tv_name, item.getBranchName());
        return viewHolder.getConvertView();
    }
}
