/*
 * Renders a command-type message as plain text from its body, in one layout used for both
 * directions. It has no send status, ack or click handling.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quanotor.partner.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

public class NoNoChatItemCmd extends NoNoChatItem {

    protected TextViewFont contentView;

    public NoNoChatItemCmd(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.nono_chat_cmd,
                this);
    }

    @Override
    protected void findContentViews() {
        contentView = (TextViewFont) findViewById(R.id.tv_nono_text_content);
    }

    @Override
    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        // The body must be an EMTextMessageBody or the cast throws ClassCastException. The text is
        // set as is, without emoji conversion.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        contentView.setText(txtBody.getMessage());
    }

    @Override
    protected void onContentClick() {
        // do nothing
    }
}
