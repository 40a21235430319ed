/*
 * Lists the people who liked a post: name, company when present, short number, time of the like
 * and a round avatar. Tapping the avatar passes the view and that person's user id to the
 * AvatarClickListener given through setListener.
 */
package com.quanotor.partner.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResCircleClickList;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

/**
 * 圈子中的点赞人数
 */
public class CircleLikePeopleAdapter extends BaseListAdapter<ResCircleClickList.ListBean> {
    /**
     * The avatar click handler uses this without a null check, so setListener must run before rows
     * can be tapped.
     */
    private AvatarClickListener listener;

    public CircleLikePeopleAdapter(Context context, List<ResCircleClickList.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=ViewHolder.get(mContext,convertView,parent, R.layout.item_circle_like_people, position);
        final ResCircleClickList.ListBean person= getItem(holder.getPosition());

        holder.setText2(R.id.tv_item_circle_like_people_title, person.getUserName());
        // An empty or null branch hides the company line instead of showing it blank.
        if(TextUtils.isEmpty(person.getBranch())){
            holder.getView(R.id.tv_item_circle_like_people_introduction).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_item_circle_like_people_introduction).setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_item_circle_like_people_introduction, person.getBranch());
        }
        // The short number is always shown with its prefix, even when the number is empty.
        holder.setText2(R.id.tv_item_circle_like_people_number, "短号：" + person.getShortTel());
        // addTime is divided by 1000 with integer division before formatting, as the other circle
        // adapters do. For example, 1700000000123 becomes 1700000000.
        holder.setText2(R.id.tv_item_circle_like_people_time, DateUtil.toRecentDateTime(person.getAddTime()/1000));
        holder.setCircleImageUrl(R.id.iv_item_circle_like_people_head, person.getIconUrl(),R.drawable.broker_default_icon);
        holder.getView(R.id.iv_item_circle_like_people_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAvatarClick(view, person.getUserId());
            }
        });
        return holder.getConvertView();
    }

    public void setListener(AvatarClickListener mListener){
        listener=mListener;
    }

    public interface AvatarClickListener {
        void onAvatarClick(View view,String userId);
    }
}
