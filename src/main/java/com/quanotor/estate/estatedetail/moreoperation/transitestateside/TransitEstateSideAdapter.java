/*
 * Fills one item_transit_estate_side row per side member, showing the member on one side and the
 * chosen successor on the other.
 */
package com.quanotor.estate.estatedetail.moreoperation.transitestateside;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.model.SelectedUserItem;

import java.util.List;

/**
 * Each member of the side and the broker picked to take his place (a tap picks one, the delete icon drops him).
 */
public class TransitEstateSideAdapter extends BaseQuickAdapter<SelectedUserItem, BaseViewHolder> {

    public TransitEstateSideAdapter(List<SelectedUserItem> data) {
        super(R.layout.item_transit_estate_side, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedUserItem item) {
        // A successor counts as picked as soon as his user name is non-empty; the office name is
        // not checked.
        boolean picked = !TextUtils.isEmpty(item.getTransitUserName());
        // Unpicked rows show the "请选择" prompt and hide the delete icon, because setGone keeps the
        // icon visible only when picked. The icon is registered as a child view, so its taps reach
        // the adapter's item-child click listener rather than the row click.
        helper.setText(R.id.tv_old_transit_estate_side_item, item.getUserName() + "-" + item.getOfficeName())
                .setText(R.id.tv_new_transit_estate_side_item, picked
                        ? item.getTransitUserName() + "-" + item.getTransitOfficeName() : "请选择")
                .setGone(R.id.iv_delete_transit_estate_side_item, picked)
                .addOnClickListener(R.id.iv_delete_transit_estate_side_item);
    }
}
