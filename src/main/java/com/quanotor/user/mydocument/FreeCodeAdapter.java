/*
 * Binds a flat list that mixes title rows and content rows, choosing the layout from each bean's
 * item type. Title rows show only their title; content rows show the document code and its idle
 * days, coloured by the red flag.
 */
package com.quanotor.user.mydocument;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.ResMyDocumentNotificationDetail;
import com.quanotor.user.R;

import java.util.List;

/**
 * Unused documents grouped by legal file: a title row per file, then one row per document code
 * with its idle time; a red flag shows the idle time in red.
 */
public class FreeCodeAdapter extends BaseMultiItemQuickAdapter<ResMyDocumentNotificationDetail.FreeCodeListBean, BaseViewHolder> {

    public FreeCodeAdapter(List<ResMyDocumentNotificationDetail.FreeCodeListBean> data) {
        super(data);
        addItemType(ResMyDocumentNotificationDetail.FreeCodeListBean.TITLE, R.layout.item_free_code_title);
        addItemType(ResMyDocumentNotificationDetail.FreeCodeListBean.CONTENT, R.layout.item_free_code);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResMyDocumentNotificationDetail.FreeCodeListBean item) {
        // Title rows return early so they never touch the code and time views, which belong to the
        // content layout.
        if (item.getItemType() == ResMyDocumentNotificationDetail.FreeCodeListBean.TITLE) {
            helper.setText(R.id.tv_title_free_code_item, item.getTitle());
            return;
        }
        // The flag is a nullable Integer; the null check comes first to avoid unboxing null, and
        // any value other than 1 counts as not red.
        boolean red = item.getRedFlag() != null && item.getRedFlag() == 1;
        // A missing idle time shows as 0, so null reads "闲置0天" and 12 reads "闲置12天".
        helper.setText(R.id.tv_code_free_code_item, item.getLegalFileCode())
                .setText(R.id.tv_time_free_code_item, "闲置" + (item.getFreeTime() == null ? 0 : item.getFreeTime()) + "天")
                .setTextColor(R.id.tv_time_free_code_item,
                        ContextCompat.getColor(mContext, red ? R.color.app_color_red : R.color.text_color_3));
    }
}
