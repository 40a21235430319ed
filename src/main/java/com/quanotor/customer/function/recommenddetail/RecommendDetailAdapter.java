/*
 * Shows the steps of a recommendation in a recycler view, inflating one row layout per step and
 * binding its title, content and time. Status 1 marks a reached step in the app colour; any other
 * value draws the title in the secondary text colour.
 */
package com.quanotor.customer.function.recommenddetail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.common_lib.ResRecommendDetail;

import java.util.List;

/**
 * The steps of a recommendation as a timeline: reached steps in the app colour with their time.
 */
public class RecommendDetailAdapter extends RecyclerView.Adapter<RecommendDetailAdapter.StepHolder> {
    private final Context context;
    private final List<ResRecommendDetail.ListBean> steps;

    public RecommendDetailAdapter(Context context, List<ResRecommendDetail.ListBean> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach set to false, because the recycler view adds the row itself.
        return new StepHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_step, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        ResRecommendDetail.ListBean step = steps.get(position);
        holder.title.setText(step.getTitle());
        holder.title.setTextColor(ContextCompat.getColor(context, step.getStatus() == 1 ? R.color.app_color : R.color.text_color_3));
        // Null content hides the view with GONE, while an empty string still shows it. Visibility
        // is set at every bind because holders are reused across steps.
        holder.content.setVisibility(step.getContent() == null ? View.GONE : View.VISIBLE);
        holder.content.setText(step.getContent());
        // A null time shows an empty string rather than a formatted value. Setting the text at
        // every bind also clears a time left over from a reused holder.
        holder.time.setText(step.getTime() == null ? "" : TimeUtils.formatTime(step.getTime()));
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /**
     * Finds the three views once per holder, so binding does no view lookups.
     */
    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        StepHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_step_title);
            content = (TextView) view.findViewById(R.id.tv_step_content);
            time = (TextView) view.findViewById(R.id.tv_step_time);
        }
    }
}
