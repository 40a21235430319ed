/*
 * Shows each sub-area by its name in one text cell. The adapter starts with no data, and the
 * caller fills it later through the base adapter.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.OfficesByAreaInfoBean;

/**
 * The sub-areas of the chosen area.
 */
public class AreaChildAdapter extends BaseQuickAdapter<OfficesByAreaInfoBean.ChildrenBean, BaseViewHolder> {

    public AreaChildAdapter() {
        super(R.layout.item_area_child, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficesByAreaInfoBean.ChildrenBean item) {
        helper.setText(R.id.tv_area_child, item.getName());
    }
}
