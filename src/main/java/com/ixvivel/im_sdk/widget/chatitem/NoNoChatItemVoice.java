/*
 * Shows a voice message with its duration, a bubble whose width grows with the length, a play
 * animation and an unread dot. Playback state lives in static fields of ChatItemHelper, which each
 * bind reads to decide whether this row animates, and each tap builds a new ChatItemHelper for the
 * message. Received voice files still downloading keep a spinner and an ack callback until the
 * refresh after the download.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.quanotor.partner.R;

public class NoNoChatItemVoice extends NoNoChatItemFile {

    private View audioView;
    private TextView durationView;
    private TextView bubbleTextView;
    private View unreadView;

    private int initialPosition;
    private EMConversation conversation;
    private boolean autoPlay;

    public NoNoChatItemVoice(Context context, EMConversation conversation, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        // Set after super(), so conversation, initialPosition and autoPlay are still unset while
        // inflateLayout runs.
        this.conversation = conversation;
        this.initialPosition = position;
    }

    /**
     * Same as the other constructor but also sets autoPlay, which otherwise stays false.
     */
    public NoNoChatItemVoice(Context context, EMConversation conversation, EMMessage message, int position, BaseAdapter adapter, boolean autoPlay) {
        super(context, message, position, adapter);
        this.conversation = conversation;
        this.initialPosition = position;
        this.autoPlay = autoPlay;
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(
                message.direct() == EMMessage.Direct.RECEIVE
                        ?
                        R.layout.nono_chat_voice_received
                        :
                        R.layout.nono_chat_voice_sent,
                this);
    }

    @Override
    protected void findContentViews() {
        audioView = findViewById(R.id.view_chat_audio);
        durationView = (TextView) findViewById(R.id.tv_chat_length);
        unreadView = findViewById(R.id.iv_nono_voice_unread);
        bubbleTextView = (TextView) findViewById(R.id.txt_chat_audio);
    }

    @Override
    protected void bindContent() {
        EMVoiceMessageBody voiceMsgBody = (EMVoiceMessageBody) message.getBody();

        int duration = voiceMsgBody.getLength();
        // The length is shown with a double-quote mark, so 25 shows 25" and gets the 160 px width.
        // Lengths of 10 or less get 80 px, and lengths above 40 get 400 px. A length of 0 or less
        // hides the label and leaves the width unchanged.
        if (duration > 0) {
            durationView.setText(duration + "\"");
            durationView.setVisibility(VISIBLE);
            if (duration <= 10) {
                bubbleTextView.setWidth(80); // 80px
            } else if (duration <= 40) {
                bubbleTextView.setWidth(160); // 160px
            } else {
                bubbleTextView.setWidth(400); // 400px
            }
        } else {
            durationView.setVisibility(INVISIBLE);
        }

        // The background must be an AnimationDrawable. Both play drawables set below must
        // therefore also be animation drawables, or this cast fails on the next bind.
        final AnimationDrawable voiceAnimation = (AnimationDrawable) audioView.getBackground();

        // Only the row whose message id matches the playing id animates. Every other row is
        // stopped and reset to the static drawable for its direction.
        if (ChatItemHelper.playingMessageId != null
                && ChatItemHelper.playingMessageId.equals(message.getMsgId())
                && ChatItemHelper.isPlaying) {
            voiceAnimation.start();
        } else {
            voiceAnimation.stop();
            audioView.setBackgroundDrawable(null);
            
            if(message.direct() == EMMessage.Direct.RECEIVE) {
                audioView.setBackgroundResource(R.drawable.nono_voice_play_received);
            } else {
                audioView.setBackgroundResource(R.drawable.nono_voice_play_send);
            }
        }

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                unreadView.setVisibility(View.INVISIBLE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
            }

            // 接收的语音如果还没下载完全
            if (voiceMsgBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    voiceMsgBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                }
                // 等待下载完成
                attachAckCallback();
            } else {// 下载完成了，不用显示转动框
                if (progressBar != null) {
                    progressBar.setVisibility(INVISIBLE);
                }
            }
        } else {// 自己发送的消息
            updateSendStatus();
        }
    }

    @Override
    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onContentClick() {
        // Each tap builds a fresh helper that receives the position from construction, not the
        // position passed to later setItemView calls.
        ChatItemHelper helper = new ChatItemHelper(message,
                audioView, unreadView,
                adapter, activity, conversation, initialPosition, autoPlay);
        helper.onClick(bubbleView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Whenever a voice row leaves the window, it stops whatever ChatItemHelper is playing,
        // even one that belongs to another message.
        if (ChatItemHelper.playingHelper != null
                && ChatItemHelper.isPlaying) {
            ChatItemHelper.playingHelper.stop();
        }
    }

}
