/*
 * Maps each row's item type to a layout, then fills the row in convert according to its type.
 * Headers show the group's super title and dividers show nothing. File rows show a count, phone
 * rows show the number in the app colour, and every other type shows its title and content. The
 * field types share one layout and differ only in the text and colour set in convert.
 */
package com.quanotor.customer.function.distributiondetails;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.DistributionDetailsBean.ModelInfoBean;
import com.quanotor.partner.common_lib.R;

import java.util.List;

/**
 * The rows of an allocation's details: a header per group (its model name), the group's fields (text, pictures,
 * attachments, audio, a phone number the broker can call) and a divider after the group.
 */
public class DistributionDetailsAdapter extends BaseMultiItemQuickAdapter<ModelInfoBean, BaseViewHolder> {

    public DistributionDetailsAdapter(List<ModelInfoBean> data) {
        super(data);
        // Seven types are registered. Title and divider each have their own layout, and the five
        // field types (normal, picture, attachment, audio, phone) all use the field layout.
        addItemType(ModelInfoBean.TITLE, R.layout.item_distribution_title);
        addItemType(ModelInfoBean.NORMAL, R.layout.item_distribution_field);
        addItemType(ModelInfoBean.PICTURE, R.layout.item_distribution_field);
        addItemType(ModelInfoBean.ATTACHMENT, R.layout.item_distribution_field);
        addItemType(ModelInfoBean.AUDIO, R.layout.item_distribution_field);
        addItemType(ModelInfoBean.PHONE, R.layout.item_distribution_field);
        addItemType(ModelInfoBean.DIVIDER, R.layout.item_distribution_divider);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelInfoBean item) {
        switch (item.getItemType()) {
            case ModelInfoBean.TITLE:
                helper.setText(R.id.tv_title_distribution, item.getSuperTitle());
                break;
            case ModelInfoBean.DIVIDER:
                // A divider row has nothing to bind.
                break;
            case ModelInfoBean.PICTURE:
            case ModelInfoBean.ATTACHMENT:
            case ModelInfoBean.AUDIO:
                helper.setText(R.id.tv_name_distribution, item.getTitle());
                helper.setText(R.id.tv_content_distribution, fileText(item));
                break;
            case ModelInfoBean.PHONE:
                helper.setText(R.id.tv_name_distribution, item.getTitle());
                helper.setText(R.id.tv_content_distribution, item.getContent());
                // The colour is set only in the phone case, to mark the number that can be called.
                helper.setTextColor(R.id.tv_content_distribution, mContext.getResources().getColor(R.color.app_color));
                break;
            // Normal fields, and any type not handled by the cases above, show their title and
            // content as given.
            default:
                helper.setText(R.id.tv_name_distribution, item.getTitle());
                helper.setText(R.id.tv_content_distribution, item.getContent());
                break;
        }
    }

    /** The file fields show how many files they hold (or the content text when they hold none). */
    private static String fileText(ModelInfoBean item) {
        // Counts the files. For example, three pictures give "3个文件", while no files and empty
        // content give "无". The content list is read directly, so it must not be null.
        int count = item.getContentList().size();
        if (count == 0) {
            return TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent();
        }
        return count + "个文件";
    }
}
