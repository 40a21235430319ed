/*
 * Backs a ListView with one row per follow-up record from the given list, which the adapter reads
 * but never changes. getView fills the item_follow_up_record layout from a record, and typeName
 * turns the record's type code into the label shown in the type field. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.quanotor.estate.estatedetail.followuprecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResFollowUpRecord;

import java.util.List;

/**
 * The follow-ups of an estate: who, when, the kind of follow-up and what was written.
 */
public class FollowUpRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResFollowUpRecord.ListBean> records;

    public FollowUpRecordAdapter(Context context, List<ResFollowUpRecord.ListBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field of the row is set on each call, so the row never depends on what convertView
        // showed before.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_follow_up_record, position);
        ResFollowUpRecord.ListBean record = records.get(position);
        // A null or empty office name shows the user name alone; otherwise a hyphen joins the two,
        // e.g. user A and office B give "A-B".
        holder.setText(R.id.tv_name_follow_up_item, TextUtils.isEmpty(record.getOfficeName())
                ? record.getUserName() : record.getUserName() + "-" + record.getOfficeName());
        holder.setText(R.id.tv_time_follow_up_item, TimeUtils.formatTime(record.getCreateDate()));
        holder.setText(R.id.tv_type_follow_up_item, typeName(record.getType()));
        holder.setText(R.id.tv_content_follow_up_item, record.getTraceInfo());
        return holder.getConvertView();
    }

    /**
     * The follow-up kinds of the write-follow page; 3 is a viewing with a customer.
     */
    private static String typeName(Integer type) {
        // A missing type is caught here, because switching on a null Integer would throw a
        // NullPointerException while unboxing.
        if (type == null) {
            return "";
        }
        switch (type) {
            case 1:
                return "电话跟进";
            case 2:
                return "实地跟进";
            case 3:
                return "带看";
            case 4:
                return "扫楼";
            // Any code other than 1 to 4, such as 0 or 5, gets the catch-all label.
            default:
                return "其他";
        }
    }
}
