/*
 * Binds circle entries into the home page circle row through the home list's shared circle
 * binding, and reports avatar and call taps as child clicks.
 */
package com.quanotor.partner.fragment.homepage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResultCircleItem;

import java.util.List;

/**
 * Circle entries of HomePageCircleFragment, shown like the home list's circle rows.
 */
public class ResultCircleAdapter extends BaseQuickAdapter<ResultCircleItem, BaseViewHolder> {

    public ResultCircleAdapter(List<ResultCircleItem> data) {
        super(R.layout.item_home_page_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultCircleItem item) {
        HomeItemAdapter.convertCircle(helper, item.getUserName(), item.getBranch(), item.getDesc(), item.getAddTime(), item.getIconUrl());
        // These ids reach the owner's item-child click listener with the row position, and the
        // handler tells the two taps apart by view id.
        helper.addOnClickListener(R.id.iv_avatar_item_home_page_circle);
        helper.addOnClickListener(R.id.iv_call_item_home_page_circle);
    }
}
