package com.quanotor.estate.addestate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.CommonUserListBean;

import java.util.List;
import java.util.Set;

/**
 * The brokers who may report a listing; a tap ticks or unticks one in the picked set.
 */
public class ReportAdapter extends BaseAdapter {
    private final Context context;
    private final List<CommonUserListBean> users;
    private final Set<CommonUserListBean> selected;
    private ReportSelectionListener listener;

    public ReportAdapter(Context context, List<CommonUserListBean> users, Set<CommonUserListBean> selected) {
        this.context = context;
        this.users = users;
        this.selected = selected;
    }

    public void setSelectionListener(ReportSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_select_broker, position);
        final CommonUserListBean user = users.get(position);
        holder.setText(R.id.tv_name_select_broker_item, user.getRealName());
        holder.setText(R.id.tv_office_select_broker_item, user.getOfficeName());
        holder.setImageResource2(R.id.iv_check_select_broker_item, selected.contains(user)
                ? R.mipmap.selectrecipientpage_select_pressed : R.mipmap.selectrecipientpage_select_normal);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.remove(user)) {
                    selected.add(user);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        return holder.getConvertView();
    }

    public interface ReportSelectionListener {
        void onSelectionChanged();
    }
}
