/*
 * Backs a ListView with one row per log entry, reusing the follow-up record layout. The user name,
 * the formatted creation date and the content fill its name, time and content fields.
 */
package com.quanotor.estate.estatedetail.operationlog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResOperationLog;

import java.util.List;

/**
 * The changes made to an estate: who, when and what.
 */
public class OperationLogAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResOperationLog.ListBean> logs;

    public OperationLogAdapter(Context context, List<ResOperationLog.ListBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the same layout as the follow-up list, so the view ids below are the follow-up
        // ones.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_follow_up_record, position);
        ResOperationLog.ListBean log = logs.get(position);
        holder.setText(R.id.tv_name_follow_up_item, log.getUserName());
        holder.setText(R.id.tv_time_follow_up_item, TimeUtils.formatTime(log.getCreateDate()));
        // Log entries have no type, so the type field is cleared on every row and shows nothing.
        holder.setText(R.id.tv_type_follow_up_item, "");
        holder.setText(R.id.tv_content_follow_up_item, log.getContent());
        return holder.getConvertView();
    }
}
