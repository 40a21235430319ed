/*
 * Binds each statistic of the filter grid into one cell: the count, or 0 when it is null, over the
 * label. Both texts take the app colour when the item is selected and the normal text colour
 * otherwise.
 */
package com.quanotor.prism;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.ResPrismDataBean;

import java.util.List;

/**
 * One cell of the prism's filter grid: a statistic's count over its name; the selected one is marked.
 */
public class PrismDataFilterAdapter extends BaseQuickAdapter<ResPrismDataBean.StatisticsLabelValueVOListBean, BaseViewHolder> {

    public PrismDataFilterAdapter(List<ResPrismDataBean.StatisticsLabelValueVOListBean> data) {
        super(R.layout.item_prism_data_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResPrismDataBean.StatisticsLabelValueVOListBean item) {
        int color = ContextCompat.getColor(mContext, item.isSelected() ? R.color.app_color : R.color.text_color_1);
        helper.setText(R.id.tv_num_item_prism_data_filter, item.getNum() == null ? "0" : item.getNum())
                .setText(R.id.tv_label_item_prism_data_filter, item.getLabel())
                .setTextColor(R.id.tv_num_item_prism_data_filter, color)
                .setTextColor(R.id.tv_label_item_prism_data_filter, color);
        // The cell's own view gets the same selected flag, so any state-based drawable on it
        // follows the item as the text colours do.
        helper.itemView.setSelected(item.isSelected());
    }
}
