/*
 * Shows the net store's visit records in a RecyclerView, one row each with the visitor's nickname,
 * what was visited and a recent-style time. The adapter keeps its own list, which setData replaces
 * wholesale before redrawing everything.
 */
package com.quanotor.netstore.netstorebrowser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.netstore.R;
import com.quanotor.partner.common_lib.ResVisitRecord;
import com.quanotor.partner.http.format.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The net store's visit records: who visited what, and when.
 */
public class VisitRecordAdapter extends RecyclerView.Adapter<VisitRecordAdapter.RecordHolder> {
    private final Context context;
    private final List<ResVisitRecord.VisitRecordBean> records = new ArrayList<>();

    public VisitRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given records into the adapter's own list, so later changes to the caller's list
     * show up only after the next setData.
     */
    public void setData(List<ResVisitRecord.VisitRecordBean> data) {
        // When the adapter's own list is passed back in, clearing it would empty the source before
        // addAll, so only the redraw runs.
        if (data != records) {
            records.clear();
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_visit_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        ResVisitRecord.VisitRecordBean record = records.get(position);
        holder.name.setText(record.getNickName());
        holder.content.setText(record.getContent());
        holder.time.setText(DateUtil.toRecentDateTime(record.getVisitDate()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Holds the three text views found once per inflated row, so binding does no view lookups.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView name, content, time;

        RecordHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_record_name);
            content = view.findViewById(R.id.tv_record_content);
            time = view.findViewById(R.id.tv_record_time);
        }
    }
}
