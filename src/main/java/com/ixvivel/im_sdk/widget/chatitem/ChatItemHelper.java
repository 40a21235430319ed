/*
 * Starts and stops playback of one voice message when its chat row is tapped, using static fields
 * to track which helper and message are playing across all rows. A tap on the playing message
 * stops it. A tap on another message stops the current one through the static instance and then
 * starts this one. Playback ends on completion or through stopPlayback, which resets the row's
 * drawable, frees the player, clears the statics and asks the adapter to redraw.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.quanotor.partner.R;

import java.io.File;

/**
 * Plays one voice message (tapped on its chat row); one plays at a time.
 */
public class ChatItemHelper implements View.OnClickListener {

    /**
     * Shared by every helper: whether something plays, the playing message's id and the helper
     * playing it. All are set together in onClick and cleared together in stopPlayback.
     */
    public static boolean isPlaying;
    public static String playingMessageId;
    public static ChatItemHelper playingHelper;
    public static ChatItemHelper instance;

    private final EMMessage message;
    private final View audioView;
    private final View unreadView;
    private final BaseAdapter adapter;
    private final Activity activity;
    private final EMConversation conversation;
    private final int position;
    private final boolean autoPlay;
    private MediaPlayer player;

    public ChatItemHelper(EMMessage message, View audioView, View unreadView, BaseAdapter adapter, Activity activity,
                          EMConversation conversation, int position, boolean autoPlay) {
        this.message = message;
        this.audioView = audioView;
        this.unreadView = unreadView;
        this.adapter = adapter;
        this.activity = activity;
        this.conversation = conversation;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Compared before stopping, because stopPlayback clears playingMessageId.
            boolean same = message.getMsgId().equals(playingMessageId);
            instance.stopPlayback();
            if (same) {
                return;
            }
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        String path = body.getLocalUrl();
        // A missing local file plays nothing. For a received message the tap starts the attachment
        // download, and a later tap plays the message once the file exists.
        if (path == null || !new File(path).exists()) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                EMClient.getInstance().chatManager().downloadAttachment(message);
            }
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            // A file that cannot be prepared is released, and the tap ends without playing.
            player.release();
            player = null;
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
        isPlaying = true;
        playingMessageId = message.getMsgId();
        // The statics are set before start, so a tap on another row during playback finds this
        // helper.
        playingHelper = instance = this;
        player.start();
        Drawable bg = audioView.getBackground();
        if (bg instanceof AnimationDrawable) {
            ((AnimationDrawable) bg).start();
        }
        // Only received messages not yet heard are marked listened, and their unread marker is
        // hidden.
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
            if (unreadView != null) {
                unreadView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void stopPlayback() {
        Drawable bg = audioView.getBackground();
        if (bg instanceof AnimationDrawable) {
            ((AnimationDrawable) bg).stop();
        }
        audioView.setBackgroundResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.nono_voice_play_received : R.drawable.nono_voice_play_send);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        isPlaying = false;
        playingMessageId = null;
        playingHelper = instance = null;
        // Redraws the list so the rows show the reset state.
        adapter.notifyDataSetChanged();
    }

    public void stop() {
        stopPlayback();
    }
}
