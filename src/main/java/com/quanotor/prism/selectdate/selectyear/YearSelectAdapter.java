/*
 * Binds each year of the year picker and marks the one whose span holds the whole stored range.
 * Start and end arrive through the setters as millisecond times, with -1 for unset, and take
 * effect on the next bind.
 */
package com.quanotor.prism.selectdate.selectyear;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.prism.R;
import com.quanotor.prism.bean.SelectYearForBossBean;

import java.util.List;

/**
 * The years of the year picker; the year that holds the earlier range is marked. -1 is an unset date.
 */
public class YearSelectAdapter extends BaseQuickAdapter<SelectYearForBossBean, BaseViewHolder> {
    private long startDate = -1;
    private long endDate = -1;

    public YearSelectAdapter(List<SelectYearForBossBean> data) {
        super(R.layout.item_select_year, data);
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectYearForBossBean item) {
        // Marked only when both ends are set and lie inside the year, from its first instant to
        // one second before the next year. A range from March to June 2023 marks 2023; a range
        // running into 2024 marks no year.
        boolean marked = startDate != -1 && endDate != -1 && startDate >= item.getStartTime() && endDate <= item.getEndTime();
        helper.setText(R.id.tv_year_item_select_year, item.getYear() + "年")
                .setTextColor(R.id.tv_year_item_select_year,
                        ContextCompat.getColor(mContext, marked ? R.color.white : R.color.text_color_1))
                .setBackgroundColor(R.id.tv_year_item_select_year,
                        ContextCompat.getColor(mContext, marked ? R.color.app_color : R.color.white));
    }
}
