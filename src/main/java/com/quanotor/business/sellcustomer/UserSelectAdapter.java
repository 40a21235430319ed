/*
 * Lists the users a customer can be allocated to, each with a name, an office and a check icon
 * drawn from that user's own selected flag. A tap is only forwarded to the listener; the adapter
 * sets no flag itself, and clearSelection resets them all.
 */
package com.quanotor.business.sellcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResRecommendUserList;

import java.util.List;

/**
 * The shop's brokers a customer can be allocated to; a tap tells the listener, which marks the one chosen.
 */
public class UserSelectAdapter extends BaseListAdapter<ResRecommendUserList.UsersBean> {
    private OnUserSelectListener listener;

    public UserSelectAdapter(Context context, List<ResRecommendUserList.UsersBean> list) {
        super(context, list);
    }

    public List<ResRecommendUserList.UsersBean> getData() {
        return getList();
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    /** Un-marks every broker. */
    public void clearSelection() {
        // Only the flags change here; no rows are redrawn, so the icons update on the next bind.
        for (ResRecommendUserList.UsersBean user : getList()) {
            user.setSelect(false);
        }
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_select, parent, false);
        }
        // The check icon follows isSelect on each bind, so the selection lives in the data, not in
        // the recycled row.
        final ResRecommendUserList.UsersBean user = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name_user_select)).setText(user.getRealName());
        ((TextView) convertView.findViewById(R.id.tv_office_user_select)).setText(user.getOfficeName());
        ((ImageView) convertView.findViewById(R.id.iv_check_user_select)).setImageResource(
                user.isSelect() ? R.mipmap.check_checked : R.mipmap.check_normal);
        // The click listener covers the whole row and is replaced on every bind, so the position
        // and user match the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserSelect(position, user);
                }
            }
        });
        return convertView;
    }

    public interface OnUserSelectListener {
        void onUserSelect(int position, ResRecommendUserList.UsersBean usersBean);
    }
}
