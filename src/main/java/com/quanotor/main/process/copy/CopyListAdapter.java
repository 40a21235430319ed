/*
 * Fills each list row with a copied process's title, its serial number after the label 单号：, and
 * its creation time, and leaves the status field blank.
 */
package com.quanotor.main.process.copy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResMyCopy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the processes copied to the user: title, serial number and date.
 */
public class CopyListAdapter extends BaseListAdapter<ResMyCopy.ListBean> {

    public CopyListAdapter(Context context, List<ResMyCopy.ListBean> items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, itemView, parent, R.layout.item_process_row, position);
        ResMyCopy.ListBean bean = getItemObj(position);
        holder.setText(R.id.tv_title, bean.getProcessTitle());
        holder.setText(R.id.tv_status, "");
        holder.setText(R.id.tv_sub, "单号：" + bean.getSerialNo());
        // getCreateDate is read as milliseconds since the epoch and shown as yyyy-MM-dd HH:mm; a
        // new formatter is made for each row.
        holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.getCreateDate())));
        return holder.getConvertView();
    }
}
