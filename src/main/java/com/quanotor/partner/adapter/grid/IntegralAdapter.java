/*
 * Shows point history rows: the entry type, its time, a signed point count, and a gain or
 * reduction icon chosen by the sign of the count.
 */
package com.quanotor.partner.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResMyPoint;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

public class IntegralAdapter extends BaseListAdapter<ResMyPoint.ListBean> {
    public IntegralAdapter(Context context, List<ResMyPoint.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_integral, position);
        ResMyPoint.ListBean item = getItem(holder.getPosition());

        holder.setText2(R.id.tv_item_integral_option, item.getType());
        // addTime is integer-divided by 1000 before formatting, so 1500999 becomes 1500.
        holder.setText2(R.id.tv_item_integral_time, DateUtil.toRecentDateTime(item.getAddTime() / 1000));
        // Only positive counts get a "+" prefix. Example: 5 shows "+5", while -3 and 0 are shown
        // unchanged.
        holder.setText2(R.id.tv_item_integral_num, item.getPointCount() > 0 ? "+" + item.getPointCount() : item.getPointCount());
        // The gain icon is used only for counts above zero, so a count of 0 gets the reduction
        // icon.
        holder.setImageResource2(R.id.iv_item_integral_type, item.getPointCount() > 0 ? R.mipmap.icon_gain : R.mipmap.icon_reduction);
        return holder.getConvertView();
    }
}
