/*
 * Shows a text message with emoji spans. Depending on direction, it either tracks the send status
 * or sends a read ack when the row is bound.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.ixvivel.im_sdk.util.EmojiSpans;
import com.quanotor.partner.R;

public class NoNoChatItemText extends NoNoChatItem {

    protected TextView textView;

    public NoNoChatItemText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.nono_chat_text_received :
                        R.layout.nono_chat_text_sent,
                this);
    }

    @Override
    protected void findContentViews() {
        textView = (TextView) findViewById(R.id.tv_nono_text_content);
    }

    @Override
    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // The body must be an EMTextMessageBody. EmojiSpans turns the raw text into a Spannable
        // before display.
        Spannable span = EmojiSpans.toEmojiSpannable(context, txtBody.getMessage());
        textView.setText(span);

        updateStatusOrAck();
    }

    /**
     * Sent messages use the same status-to-visibility mapping as
     * NoNoChatItemFile.updateSendStatus. For received one-to-one messages not yet acked, a read
     * ack is sent each time the row is bound, so showing the row counts as reading it. Group
     * messages are never acked here, and a HyphenateException from the ack is only printed.
     */
    protected void updateStatusOrAck() {
        if (message.direct() == EMMessage.Direct.SEND) {
            attachSendCallback();

            if (progressBar != null && statusView != null) {
                switch (message.status()) {
                    case SUCCESS:
                        progressBar.setVisibility(View.INVISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                        break;
                    case FAIL:
                        progressBar.setVisibility(View.INVISIBLE);
                        statusView.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        progressBar.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        progressBar.setVisibility(View.INVISIBLE);
                        statusView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else { // 接收方向的消息
            // 如果是单聊
            if (!message.isAcked()
                    && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty, so a bubble tap that the listener does not handle has no effect.
     */
    @Override
    protected void onContentClick() {
    }
}
