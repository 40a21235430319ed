package com.quanotor.prism.personactionlist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.ResPersonActionListBean;
import com.quanotor.prism.R;

import java.util.List;

/**
 * One person's row of the action data: the name, the number of records and the deals' amount; with the status
 * visible, a person who moved or left is marked so.
 */
public class PersonActionAdapter extends BaseQuickAdapter<ResPersonActionListBean.ListBean, BaseViewHolder> {
    private final boolean statusVisible;

    public PersonActionAdapter(List<ResPersonActionListBean.ListBean> data, boolean statusVisible) {
        super(R.layout.item_person_action, data);
        this.statusVisible = statusVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResPersonActionListBean.ListBean item) {
        helper.setText(R.id.tv_name_item_person_action, item.getRealName())
                .setText(R.id.tv_count_item_person_action, String.valueOf(item.getActionCount()))
                .setText(R.id.tv_performance_item_person_action, "业绩 " + Math.round(item.getPerformance()))
                .setText(R.id.tv_status_item_person_action, item.getStatus() == 1 ? "异动" : "离职")
                .setGone(R.id.tv_status_item_person_action, statusVisible && item.getStatus() != 0);
    }
}
