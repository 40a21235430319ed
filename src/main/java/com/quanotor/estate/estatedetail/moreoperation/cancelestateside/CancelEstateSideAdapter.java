/*
 * Fills one item_select_broker row per side member through BaseQuickAdapter's convert, with the
 * member's user name, office name and a tick image drawn from the selected flag.
 */
package com.quanotor.estate.estatedetail.moreoperation.cancelestateside;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.PropertyUser;

import java.util.List;

/**
 * The members of an estate side; the ticked ones are to be taken off the side.
 */
public class CancelEstateSideAdapter extends BaseQuickAdapter<PropertyUser, BaseViewHolder> {

    public CancelEstateSideAdapter(List<PropertyUser> data) {
        super(R.layout.item_select_broker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyUser item) {
        // The adapter only draws the flag and never changes it. The pressed image shows when
        // getSelected is true and the normal one otherwise, so a changed flag appears only after
        // the row is converted again.
        helper.setText(R.id.tv_name_select_broker_item, item.getUserName())
                .setText(R.id.tv_office_select_broker_item, item.getOfficeName())
                .setImageResource(R.id.iv_check_select_broker_item, item.getSelected()
                        ? R.mipmap.selectrecipientpage_select_pressed : R.mipmap.selectrecipientpage_select_normal);
    }
}
