/*
 * Shows each broker who can help as "office-name" with a check mark taken from the bean's select
 * flag. No click is registered here, so changing the choice is left to the host, which must update
 * the flags and refresh the adapter.
 */
package com.quanotor.customer.function.customerdetail.writefollowup.helptake;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.ResHelpTakeCustomer;

import java.util.List;

/**
 * The brokers who may help take the customer: office and name, the chosen one marked.
 */
public class HelpTakeAdapter extends BaseQuickAdapter<ResHelpTakeCustomer, BaseViewHolder> {

    public HelpTakeAdapter(List<ResHelpTakeCustomer> data) {
        super(R.layout.item_help_take, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResHelpTakeCustomer item) {
        // The two names are joined with a hyphen by string concatenation, so a null part prints as
        // "null".
        helper.setText(R.id.tv_help_take_name, item.getOfficeName() + "-" + item.getUserName());
        helper.getView(R.id.iv_help_take_check).setSelected(item.isSelect());
    }
}
