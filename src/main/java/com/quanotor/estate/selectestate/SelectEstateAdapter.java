/*
 * Fills item_estate_list rows of the estate picker with the title, a tick that mirrors the select
 * flag and a visible detail button.
 */
package com.quanotor.estate.selectestate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResFollowHouseList;

import java.util.List;

/**
 * The estates to pick from: a tick shows the picked ones; "详情" opens an estate.
 */
public class SelectEstateAdapter extends BaseQuickAdapter<ResFollowHouseList.ListBean, BaseViewHolder> {

    public SelectEstateAdapter(List<ResFollowHouseList.ListBean> data) {
        super(R.layout.item_estate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResFollowHouseList.ListBean item) {
        // setGone with true makes the tick and the button visible. The button is registered as a
        // child view, so its taps go to the item-child click listener, separate from taps on the
        // row itself.
        helper.setText(R.id.tv_title_estate_item, item.getHouseTitle())
                .setGone(R.id.iv_check_estate_item, true)
                .setImageResource(R.id.iv_check_estate_item, item.isSelect()
                        ? R.mipmap.selectrecipientpage_select_pressed : R.mipmap.selectrecipientpage_select_normal)
                .setGone(R.id.tv_action_estate_item, true)
                .setText(R.id.tv_action_estate_item, "详情")
                .addOnClickListener(R.id.tv_action_estate_item);
    }
}
