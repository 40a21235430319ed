/*
 * Binds each quick-choice area bean to a single text cell. The adapter is built with no data, so
 * rows appear only after the caller gives it a list through the base adapter.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.QuickChoiceAreaBean;

/**
 * The quick choices of receiving areas the demand suggests, in a row.
 */
public class AreaAdapter extends BaseQuickAdapter<QuickChoiceAreaBean, BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.item_quick_choice_area, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickChoiceAreaBean item) {
        // The spliced area is used whenever it is non-null, even if it is empty. Only a null
        // spliced area falls back to the current area.
        helper.setText(R.id.tv_quick_choice_area, item.getSplicingArea() != null ? item.getSplicingArea() : item.getCurrentArea());
    }
}
