/*
 * Fills each row of the user's own processes from the recycled row layout: title, status, current
 * auditor and creation time. showStatus is fixed at construction and hides the status view on
 * lists where every row shares one status.
 */
package com.quanotor.process.initiate.myinitiates;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResMyProcess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the processes the user initiated: title, current auditor and date; the status only on
 * the list of all statuses (the other tabs hold one status each).
 */
public class MyInitiatesAdapter extends BaseListAdapter<ResMyProcess.ListBean> {
    private final boolean showStatus;

    public MyInitiatesAdapter(Context context, List<ResMyProcess.ListBean> items, boolean showStatus) {
        super(context, items);
        this.showStatus = showStatus;
    }

    @Override
    public View bindView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, itemView, parent, R.layout.item_process_row, position);
        ResMyProcess.ListBean bean = getItemObj(position);
        holder.setText(R.id.tv_title, bean.getProcessTitle());
        TextView status = holder.getView(R.id.tv_status);
        status.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        status.setText(bean.getAuditStatusStr());
        try {
            // An empty or null colour gives grey directly; an unparsable one throws
            // IllegalArgumentException and also ends in grey.
            status.setTextColor(TextUtils.isEmpty(bean.getStatusColor()) ? Color.GRAY : Color.parseColor(bean.getStatusColor()));
        } catch (IllegalArgumentException e) {
            status.setTextColor(Color.GRAY);
        }
        // With no current auditor the line is blanked, so a recycled row does not keep an earlier
        // person's name.
        holder.setText(R.id.tv_sub, TextUtils.isEmpty(bean.getCurrentAuditPer()) ? "" : "当前审批人：" + bean.getCurrentAuditPer());
        // createDate is taken as epoch milliseconds, and a new formatter is made on each bind, so
        // rows share no formatter state.
        holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.getCreateDate())));
        return holder.getConvertView();
    }
}
