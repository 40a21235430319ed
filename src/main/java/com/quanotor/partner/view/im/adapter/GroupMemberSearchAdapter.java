/*
 * List adapter for member search results that reuses the member row layout with the letter header
 * hidden on every row. Each row shows the owner badge, name, branch and avatar. A click forwards
 * the member's user id to a GroupMemberItemAdapter.MemberItemClickListener, so the same listener
 * type serves both the full list and this one.
 */
package com.quanotor.partner.view.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResGroupMenbers;

import java.util.List;

public class GroupMemberSearchAdapter extends BaseListAdapter<ResGroupMenbers.GroupMember> {
    private GroupMemberItemAdapter.MemberItemClickListener onItemClickLisener;

    public GroupMemberSearchAdapter(Context context, List<ResGroupMenbers.GroupMember> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_group_member_list, position);
        final ResGroupMenbers.GroupMember item = getItemObj(position);
        // INVISIBLE rather than GONE keeps the badge's space reserved on non-owner rows.
        holder.getView(R.id.tv_group_owner).setVisibility(item.getOwner() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.setText2(R.id.tv_member_name, item.getUserName());
        holder.setText2(R.id.tv_member_branch_name, item.getBranchName());
        holder.setImageUrl(R.id.iv_member_avatar, item.getPhotoUrl(), R.drawable.broker_default_icon);

        // Hidden explicitly because the shared layout carries the letter header, and a recycled
        // row could otherwise keep it.
        holder.getView(R.id.tv_group_member_letter).setVisibility(View.GONE);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickLisener) {
                    onItemClickLisener.itemClick(item.getUserId());
                }
            }
        });

        return holder.getConvertView();
    }

    public void setOnItemClickLisener(GroupMemberItemAdapter.MemberItemClickListener l) {
        this.onItemClickLisener = l;
    }


    /**
     * Same shape as MemberItemClickListener: receives the clicked member's user id.
     */
    public interface SearchItemClickListener {
        void itemClick(String uid);
    }
}
