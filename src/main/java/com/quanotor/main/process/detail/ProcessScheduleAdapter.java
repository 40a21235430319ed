/*
 * Shows one row per process step, all built from the same inflated layout. The first line joins
 * the step's task name and auditor with two spaces, the status text sits beside it, and the
 * opinion and audit time go below.
 */
package com.quanotor.main.process.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResProcessDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The steps of a process in order: node and result, who audits it, when, and the opinion.
 */
public class ProcessScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ResProcessDetail.ProcessList> steps;

    public ProcessScheduleAdapter(Context context, List<ResProcessDetail.ProcessList> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_process_row, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResProcessDetail.ProcessList step = steps.get(position);
        // Each bind sets all four texts, empty ones included, so a recycled row keeps nothing of
        // the step it showed before. An audit date of zero or below leaves the time blank. Any
        // other value is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm in the device's
        // default time zone.
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_title)).setText(step.getTaskName() + "  " + step.getAuditPer());
        ((TextView) view.findViewById(R.id.tv_status)).setText(step.getAuditStatusStr());
        ((TextView) view.findViewById(R.id.tv_sub)).setText(TextUtils.isEmpty(step.getContent()) ? "" : step.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(step.getAuditDate() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(step.getAuditDate())) : "");
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }
}
