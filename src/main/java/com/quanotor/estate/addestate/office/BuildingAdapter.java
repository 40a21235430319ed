/*
 * Lists office buildings by title and colours the one whose id equals the selected id in the app
 * colour. All others get the normal text colour.
 */
package com.quanotor.estate.addestate.office;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResSelectBuilding;

import java.util.List;

/**
 * The office buildings found; the one already chosen is shown in the app colour.
 */
public class BuildingAdapter extends BaseQuickAdapter<ResSelectBuilding.BuildingBean, BaseViewHolder> {
    /**
     * This is fixed for the adapter's life, so showing a different choice needs a new adapter.
     * TextUtils.equals lets it be null without throwing.
     */
    private final String selectedId;

    public BuildingAdapter(List<ResSelectBuilding.BuildingBean> data, String selectedId) {
        super(R.layout.item_building, data);
        this.selectedId = selectedId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSelectBuilding.BuildingBean item) {
        helper.setText(R.id.tv_name_building_item, item.getTitle())
                .setTextColor(R.id.tv_name_building_item, ContextCompat.getColor(mContext,
                        TextUtils.equals(selectedId, item.getId()) ? R.color.app_color : R.color.text_color_1));
    }
}
