/*
 * Shows a list of delegate users, one row each with a title line and a name-and-branch line. The
 * title is the same for every row and depends only on the delegateName given at construction. Row
 * views are recycled through a ViewHolder stored as the view's tag.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResSearchDetail.DelegateUser;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.List;

public class DelegateUserAdapter extends BaseAdapter {
    private Context context;
    private List<DelegateUser> users;
    private String delegateName;

    public DelegateUserAdapter(List<DelegateUser> users, Context context, String delegateName) {
        this.users = users;
        this.context = context;
        this.delegateName = delegateName;
    }

    @Override
    public int getCount() {
        // The count follows the list given to the constructor and is read live on each call.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offer_entrust, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_person_name);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        DelegateUser user = users.get(position);
        // Without a delegate name every row is titled "报盘人". Otherwise the title wraps the name,
        // so the name "Li" gives "委托(Li)".
        if (StringUtils.isEmpty(delegateName)) {
            holder.titleView.setText("报盘人");
        } else {
            holder.titleView.setText("委托(" + delegateName + ")");
        }
        // The user's name and branch are joined with a dash plus a suffix, so name "Wang" and
        // branch "East" become "Wang-East分行".
        String branchName = user.getName() + "-" + user.getBranchName() + "分行";
        holder.nameView.setText(branchName);
        return convertView;
    }

    public static class ViewHolder {
        TextView titleView;
        TextView nameView;
    }
}
