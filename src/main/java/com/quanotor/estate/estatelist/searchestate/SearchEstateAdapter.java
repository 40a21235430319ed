/*
 * Fills item_estate_list rows from quick-search results through BaseQuickAdapter's convert.
 */
package com.quanotor.estate.estatelist.searchestate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResSimpleSearchEstate;

import java.util.List;

/**
 * The estates found by the quick search: name, number and address.
 */
public class SearchEstateAdapter extends BaseQuickAdapter<ResSimpleSearchEstate, BaseViewHolder> {

    public SearchEstateAdapter(List<ResSimpleSearchEstate> data) {
        super(R.layout.item_estate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSimpleSearchEstate item) {
        // Only the title, the bracketed number and the address are set, and a null number shows as
        // blank. The price, area and status keep whatever the layout gives them.
        helper.setText(R.id.tv_title_estate_item, item.getHouseTitle())
                .setText(R.id.tv_code_estate_item, item.getHouseCode() == null ? "" : "【" + item.getHouseCode() + "】")
                .setText(R.id.tv_address_estate_item, item.getAddressName());
    }
}
