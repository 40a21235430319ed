package com.quanotor.partner.message.remind.todo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.im.common.util.sys.TimeUtil;
import com.quanotor.im.extension.MessageTodoAttachment;
import com.quanotor.module_base.base.ContentParam;
import com.quanotor.partner.common_lib.TodoMessage;
import com.quanotor.partner.message.R;

import java.util.List;

/**
 * Rows of the to-do list: business type, title, the label/value lines and the time.
 */
public class TodoAdapter extends BaseQuickAdapter<TodoMessage, BaseViewHolder> {

    public TodoAdapter(List<TodoMessage> data) {
        super(R.layout.item_todo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodoMessage item) {
        MessageTodoAttachment attachment = item.getAttachment();
        // The time is set before the attachment check, so it is filled in for every row, including
        // one that returns early below.
        helper.setText(R.id.tv_time_item_todo, TimeUtil.getTimeShowString(item.getCreateDate(), false));
        if (attachment == null) {
            return;
        }
        helper.setText(R.id.tv_type_item_todo, attachment.getBusinessTypeText());
        helper.setText(R.id.tv_title_item_todo, attachment.getTitle());
        // Each content entry becomes "label:value" on its own line, with no newline before the
        // first or after the last; e.g. entries (Price, 100) and (Area, 90) give
        // "Price:100\nArea:90". A null content list leaves the text empty.
        StringBuilder content = new StringBuilder();
        if (attachment.getContentList() != null) {
            for (ContentParam param : attachment.getContentList()) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(param.getLabel()).append(':').append(param.getValue());
            }
        }
        helper.setText(R.id.tv_content_item_todo, content);
    }
}
