/*
 * Lists the ticked receivers by real name, each row with a delete mark. The mark is registered as
 * a child click, so the tap reaches the host's child-click listener on this adapter, which does
 * the removal.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;

import java.util.List;

/**
 * The receivers ticked so far; the delete mark drops one.
 */
public class SelectedReceiverAdapter extends BaseQuickAdapter<RecommendReceiverPageBean.AreaAgencyBean, BaseViewHolder> {

    public SelectedReceiverAdapter(List<RecommendReceiverPageBean.AreaAgencyBean> data) {
        super(R.layout.item_selected_receiver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendReceiverPageBean.AreaAgencyBean item) {
        helper.setText(R.id.tv_selected_receiver, item.getRealName());
        helper.addOnClickListener(R.id.iv_del);
    }
}
