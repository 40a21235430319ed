/*
 * Shows point-grab records as rows: a circular avatar, user name, relative time and point count.
 * The row of the logged-in user is shown in red, and all others in black.
 */
package com.quanotor.partner.adapter.grid;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResGrabPoint;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

public class GrabPointAdapter extends BaseListAdapter<ResGrabPoint.ListBean> {
    /**
     * A separate copy of the constructor context, used here for inflating rows and resolving
     * colors.
     */
    private Context context;
    public GrabPointAdapter(Context context, List<ResGrabPoint.ListBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_grab_integral, position);
        ResGrabPoint.ListBean item = getItem(holder.getPosition());

        holder.setCircleImageUrl(R.id.iv_item_grab_avatar, item.getIcoUrl(), R.mipmap.icon_defaut_ranking);
        TextView tv_item_grab_name = (TextView) holder.getView(R.id.tv_item_grab_nick);
        tv_item_grab_name.setText(item.getUserName());
        TextView tv_item_grab_num = (TextView) holder.getView(R.id.tv_item_grab_score);
        // addTime is integer-divided by 1000 before formatting. Example: 1500999 becomes 1500.
        holder.setText2(R.id.tv_item_grab_time, DateUtil.toRecentDateTime(item.getAddTime() / 1000));
        // The point count is shown followed by the points suffix text.
        tv_item_grab_num.setText(item.getPointCount() + "积分");

        // Both branches set the colors, so a reused row view that was red for the current user is
        // reset to black for others.
        if(item.getUserId().equals(BaseApplication.instance.getUserIdValue())) {
            tv_item_grab_name.setTextColor(ContextCompat.getColor(context, R.color.app_color_red));
            tv_item_grab_num.setTextColor(ContextCompat.getColor(context, R.color.app_color_red));
        }else{
            tv_item_grab_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            tv_item_grab_num.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return holder.getConvertView();
    }
}
