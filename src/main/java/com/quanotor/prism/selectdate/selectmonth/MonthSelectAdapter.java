package com.quanotor.prism.selectdate.selectmonth;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.prism.R;
import com.quanotor.prism.bean.SelectMonthBean;

import java.util.List;

/**
 * The months of the month picker, newest first; the months from the start date to the end date are marked, and
 * months that may not be picked are greyed. -1 is an unset date.
 */
public class MonthSelectAdapter extends BaseQuickAdapter<SelectMonthBean, BaseViewHolder> {
    private long startDate = -1;
    private long endDate = -1;

    public MonthSelectAdapter(List<SelectMonthBean> data) {
        super(R.layout.item_select_month, data);
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectMonthBean item) {
        long time = item.getDate().getTime();
        boolean marked = startDate != -1 && (endDate == -1 ? time == startDate : time >= startDate && time <= endDate);
        int color = !item.isSelectable() ? R.color.text_color_4 : marked ? R.color.white : R.color.text_color_1;
        helper.setText(R.id.tv_month_item_select_month, item.getYear() + "年" + item.getMonth() + "月")
                .setTextColor(R.id.tv_month_item_select_month, ContextCompat.getColor(mContext, color))
                .setBackgroundColor(R.id.tv_month_item_select_month,
                        ContextCompat.getColor(mContext, marked ? R.color.app_color : R.color.white));
    }
}
