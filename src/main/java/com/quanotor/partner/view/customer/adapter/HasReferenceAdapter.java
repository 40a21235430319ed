/*
 * Draws one row per recommended user: branch, real name, short number (with "未填" when empty), a
 * status label, and a centre-cropped avatar. The status code is mapped to a fixed label, and an
 * unknown code hides the label.
 */
package com.quanotor.partner.view.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResRecommendedUserList;
import com.quanotor.partner.utils.ImageUtils2;

import java.util.List;

public class HasReferenceAdapter extends BaseListAdapter<ResRecommendedUserList.UsersBean> {

    /**
     * Codes from getStatus(): 0 pending, 1 accepted, 2 refused, -1 expired. Any other value takes
     * the default case.
     */
    private static final int TO_ACCEPTED = 0;
    private static final int HAS_ACCEPTED = 1;
    private static final int HAS_REFUSED = 2;
    private static final int HAS_EXPIRED = -1;

    public HasReferenceAdapter(Context context, List<ResRecommendedUserList.UsersBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.get(mContext, convertView, parent, R.layout.has_reference_item, position);
        ResRecommendedUserList.UsersBean item = getItemObj(position);
        vh.setText2(R.id.tv_branch_name, item.getBranchName());
        vh.setText2(R.id.tv_name, item.getRealName());
        TextView tvCornet = (TextView) vh.getView(R.id.tv_cornet);
        // An empty or null short number shows the "未填" text instead of a blank after the label.
        if (TextUtils.isEmpty(item.getShortTel())) {
            tvCornet.setText("短号：未填");
        } else {
            tvCornet.setText("短号：" + item.getShortTel());
        }
        TextView tvState = (TextView) vh.getView(R.id.tv_state);
        // Visibility is set back to VISIBLE on every bind, because a recycled row may have been
        // hidden by the default case.
        tvState.setVisibility(View.VISIBLE);
        switch (item.getStatus()) {
            case TO_ACCEPTED:
                tvState.setText("待接收");
                break;
            case HAS_ACCEPTED:
                tvState.setText("已接受");
                break;
            case HAS_REFUSED:
                tvState.setText("已拒绝");
                break;
            case HAS_EXPIRED:
                tvState.setText("已过期");
                break;
            default:
                tvState.setVisibility(View.GONE);
                break;
        }
        ImageView imageHead = (ImageView) vh.getView(R.id.iv_head);
        // integral_head is passed as the fallback image for the avatar.
        ImageUtils2.loadImageCenterCrop(mContext, item.getPhotoUrl(), imageHead, R.drawable.integral_head);
        return vh.getConvertView();
    }
}
