/*
 * Draws each liker's avatar as a circular image in the like strip, falling back to the default
 * broker icon. It binds only the avatar and sets no click handling of its own.
 */
package com.quanotor.partner.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;

import java.util.List;

/**
 * function: 圈子里的点赞用户
 */
public class CircleLikeAvatarAdapter extends BaseListAdapter<ResCircleLikeListBean> {
    public CircleLikeAvatarAdapter(Context context, List<ResCircleLikeListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=ViewHolder.get(mContext,convertView,parent, R.layout.item_circle_praise_avatar, position);

        // The item is fetched by the position ViewHolder reports for this bind.
        ResCircleLikeListBean item= getItem(viewHolder.getPosition());
        viewHolder.setCircleImageUrl(R.id.iv_item_circle_praise_avatar, item.getIconUrl(), R.drawable.broker_default_icon);
        return viewHolder.getConvertView();
    }
}
