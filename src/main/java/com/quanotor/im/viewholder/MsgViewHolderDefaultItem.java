/*
 * Shows a message as plain text in the default layout. It uses the content of a
 * DefaultCustomAttachment when the message carries one, and otherwise the message's own text
 * content.
 */
package com.quanotor.im.viewholder;

import android.widget.TextView;

import com.quanotor.im.R;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.extension.DefaultCustomAttachment;

/**
 * Text messages, and custom messages of a type this app does not know (shown as their data).
 */
public class MsgViewHolderDefaultItem extends MsgViewHolderBase {

    private TextView mText;

    public MsgViewHolderDefaultItem(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_default;
    }

    @Override
    protected void inflateContentView() {
        mText = (TextView) view.findViewById(R.id.tv_nim_text);
    }

    @Override
    protected void bindContentView() {
        // Any other attachment, or no attachment, falls back to the message's getContent.
        if (message.getAttachment() instanceof DefaultCustomAttachment) {
            mText.setText(((DefaultCustomAttachment) message.getAttachment()).getContent());
        } else {
            mText.setText(message.getContent());
        }
    }
}
