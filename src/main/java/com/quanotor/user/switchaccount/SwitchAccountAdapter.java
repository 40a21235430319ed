/*
 * A plain ListView adapter over a list of switchable accounts that inflates item_switch_account
 * rows and reuses recycled views. Each row shows the account's office name and role name, plus an
 * image whose resource id the account supplies directly.
 */
package com.quanotor.user.switchaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResSwitchAccountBean;

import java.util.List;

/**
 * The accounts the user can switch to: office, role and the account grade icon of each.
 */
public class SwitchAccountAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept itself, not copied, so the count and rows always reflect its
     * current contents.
     */
    private final List<ResSwitchAccountBean.CurrentUser> users;

    public SwitchAccountAdapter(Context context, List<ResSwitchAccountBean.CurrentUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // users must not be null; an empty list gives no rows.
        return users.size();
    }

    @Override
    public ResSwitchAccountBean.CurrentUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an account's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; all three views are set below, so nothing
        // from its earlier row stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_account, parent, false);
        }
        // getMasterRes is passed to setImageResource, so it must be a drawable resource id.
        ResSwitchAccountBean.CurrentUser user = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_office_switch_account_item)).setText(user.getOfficeName());
        ((TextView) convertView.findViewById(R.id.tv_role_switch_account_item)).setText(user.getRoleName());
        ((ImageView) convertView.findViewById(R.id.iv_grade_switch_account_item)).setImageResource(user.getMasterRes());
        return convertView;
    }
}
