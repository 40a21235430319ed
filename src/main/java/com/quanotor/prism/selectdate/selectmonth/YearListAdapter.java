/*
 * Binds each year tab beside the month list: the year with 年. The selected tab gets app-coloured
 * text on white and the others normal text on grey, so the chosen tab stands out.
 */
package com.quanotor.prism.selectdate.selectmonth;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.prism.R;
import com.quanotor.prism.bean.SelectYearBean;

import java.util.List;

/**
 * The year tabs beside the month list; the selected year is marked.
 */
public class YearListAdapter extends BaseQuickAdapter<SelectYearBean, BaseViewHolder> {

    public YearListAdapter(List<SelectYearBean> data) {
        super(R.layout.item_select_year, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectYearBean item) {
        // The selection flag lives on the SelectYearBean and is only read here, so switching tabs
        // means updating the beans and binding again.
        helper.setText(R.id.tv_year_item_select_year, item.getYear() + "年")
                .setTextColor(R.id.tv_year_item_select_year,
                        ContextCompat.getColor(mContext, item.isSelected() ? R.color.app_color : R.color.text_color_1))
                .setBackgroundColor(R.id.tv_year_item_select_year,
                        ContextCompat.getColor(mContext, item.isSelected() ? R.color.white : R.color.gray_bg));
    }
}
