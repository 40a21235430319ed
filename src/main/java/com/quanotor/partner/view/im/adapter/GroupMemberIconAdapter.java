/*
 * RecyclerView adapter that shows one avatar per group member in a strip. onCreateViewHolder
 * inflates an item row, and onBindViewHolder loads the member's photo URL into it with the default
 * broker icon as placeholder. It also toggles the divider so that only the final row lacks one.
 * The list is kept by reference, so the caller's later edits show up after a notify call.
 */
package com.quanotor.partner.view.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResGroupMenbers;
import com.quanotor.partner.utils.ImageUtils2;

import java.util.List;

public class GroupMemberIconAdapter extends RecyclerView.Adapter<GroupMemberIconAdapter.ViewHolder> {
    private Context mContext;
    private List<ResGroupMenbers.GroupMember> mList;

    public GroupMemberIconAdapter(Context mContext, List<ResGroupMenbers.GroupMember> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_icon_member, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding when the list is null or shorter than position; getItemCount returns 0 for
        // a null list, so normally no rows are requested then.
        if (null != mList && mList.size() > position) {
            ImageUtils2.loadImageWithPlaceholder(mContext, mList.get(position).getPhotoUrl(), holder.getmHead(), R.drawable.broker_default_icon);
            // hide the divider after the last item
            holder.getmDiv().setVisibility(position != mList.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    /**
     * Holds the avatar ImageView and divider View, looked up once per inflated row, so rebinding a
     * recycled row skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHead;
        private View mDiv;

        public ViewHolder(View view) {
            super(view);
            mHead = (ImageView) view.findViewById(R.id.iv_head);
            mDiv = view.findViewById(R.id.view_div);
        }

        public ImageView getmHead() {
            return mHead;
        }

        public View getmDiv() {
            return mDiv;
        }
    }


}
