/*
 * Alerts the user to incoming chat messages. init must be called first: while context is null,
 * both handleIncomingMessage and notifyMessage return at once. Background batches pass each
 * message to handleIncomingMessage, which posts the notification and then calls notifyMessage.
 * Foreground batches call notifyMessage directly. The NotifyPolicy is fetched from ImManager on
 * every call, so a changed policy applies from the next message.
 */
package com.ixvivel.im_sdk.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ixvivel.im_sdk.ImManager;

import java.util.List;

/**
 * Tells the user about incoming chat messages: a status-bar notification that opens the main
 * activity given to init, and a sound and vibration, each as the NotifyPolicy allows.
 */
public class ImHelper {

    /**
     * Serves as both the PendingIntent request code and the notification id, so each new
     * notification replaces the previous one instead of adding another.
     */
    private static final int NOTIFY_ID = 341;

    private Context context;
    private Class<?> activityClass;

    public void init(Context context, Class<?> activityClass) {
        this.context = context;
        this.activityClass = activityClass;
    }

    /**
     * The app is in the background: every message gets a notification.
     */
    public void onBackgroundMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            handleIncomingMessage(message);
        }
    }

    /**
     * The app is in front: only sound and vibration.
     */
    public void onForegroundMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            notifyMessage(message);
        }
    }

    /**
     * A message for a conversation that is not on screen.
     */
    public void handleIncomingMessage(EMMessage message) {
        ImManager.NotifyPolicy policy = ImManager.getInstance().getNotifyPolicy();
        // A null policy still lets the notification through here, but notifyMessage then returns
        // early, so no sound or vibration follows.
        if (context == null || (policy != null && !policy.isMsgNotifyAllowed(message))) {
            return;
        }
        // Without an activity class from init, an empty Intent is wrapped instead.
        Intent intent = activityClass != null ? new Intent(context, activityClass) : new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setContentTitle(message.getFrom())
                .setContentText(getDigest(message))
                .setContentIntent(pIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
        // Runs after the notification is posted, and applies its own vibrate and sound checks from
        // the policy.
        notifyMessage(message);
    }

    /**
     * Sound and vibration for one message.
     */
    public void notifyMessage(EMMessage message) {
        ImManager.NotifyPolicy policy = ImManager.getInstance().getNotifyPolicy();
        if (context == null || policy == null) {
            return;
        }
        if (policy.isMsgVibrateAllowed(message)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Pattern: start at once, vibrate 180 ms, pause 80 ms, vibrate 120 ms, about 380
                // ms in all; -1 plays it once without repeating.
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
        if (policy.isMsgSoundAllowed(message)) {
            // Uses the device's default notification sound; getRingtone can return null, and that
            // case is skipped.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * A text body yields its own text; any other body yields the message type wrapped in square
     * brackets.
     */
    private String getDigest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "[" + message.getType() + "]";
    }
}
