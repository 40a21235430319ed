package com.quanotor.estate.addestate.office;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResSelectBuildingParams;

import java.util.List;

/**
 * The right column of a building's parameters: the rooms of the picked floor; the picked room is shown in the app colour.
 */
public class BuildingRoomAdapter extends BaseQuickAdapter<ResSelectBuildingParams, BaseViewHolder> {

    public BuildingRoomAdapter(List<ResSelectBuildingParams> data) {
        super(R.layout.item_building, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSelectBuildingParams item) {
        helper.setText(R.id.tv_name_building_item, item.getName())
                .setTextColor(R.id.tv_name_building_item, ContextCompat.getColor(mContext,
                        item.isSelect() ? R.color.app_color : R.color.text_color_1));
    }
}
