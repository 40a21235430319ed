/*
 * Fills one item_select_broker row per branch broker with the real name, the office name and a
 * tick drawn from the broker's selected flag, using the same layout as the side-member list.
 */
package com.quanotor.estate.estatedetail.moreoperation.selectbroker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResThisBranchBrokerListBean;

import java.util.List;

/**
 * The brokers of the branch to pick several from; the picked ones are ticked.
 */
public class MultipleSelectBrokerAdapter extends BaseQuickAdapter<ResThisBranchBrokerListBean, BaseViewHolder> {

    public MultipleSelectBrokerAdapter(List<ResThisBranchBrokerListBean> data) {
        super(R.layout.item_select_broker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResThisBranchBrokerListBean item) {
        // Nothing here changes the flag or limits how many rows are ticked; each row mirrors its
        // own item's flag whenever convert runs.
        helper.setText(R.id.tv_name_select_broker_item, item.getRealName())
                .setText(R.id.tv_office_select_broker_item, item.getOfficeName())
                .setImageResource(R.id.iv_check_select_broker_item, item.getSelected()
                        ? R.mipmap.selectrecipientpage_select_pressed : R.mipmap.selectrecipientpage_select_normal);
    }
}
