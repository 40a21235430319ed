/*
 * Binds each help-center question category to one cell of item_help_center_category, showing only
 * its name; the list passed in becomes the adapter's data.
 */
package com.quanotor.help.center;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.help.R;
import com.quanotor.partner.common_lib.ResQuestionsCategory;

import java.util.List;

/** The help center's question categories, one cell each. */
public class CategoryAdapter extends BaseQuickAdapter<ResQuestionsCategory, BaseViewHolder> {

    public CategoryAdapter(List<ResQuestionsCategory> data) {
        super(R.layout.item_help_center_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResQuestionsCategory item) {
        helper.setText(R.id.tv_name_item_help_center_category, item.getName());
    }
}
