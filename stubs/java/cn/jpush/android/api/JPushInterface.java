// Stand-in for JPush (not served). The push service is not rebuilt: the alias and tags are kept in memory, each operation's
// result is broadcast to the app's JPushMessageReceiver (action ACTION_RECEIVE_MESSAGE), and notifications are cleared
// through NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final Pattern VALID_TAG = Pattern.compile("[\\w@!#$&*+=.|\\u4e00-\\u9fa5]{1,40}");
    private static String alias;
    /**
     * Alias and tags live only in these static fields for the life of the process, and every
     * result carries errorCode 0; the real SDK binds them on its server and reports failures with
     * nonzero codes.
     */
    private static final Set<String> tags = new LinkedHashSet<>();

    private static void send(Context context, String kind, int sequence, String checkTag, boolean checkResult) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("kind", kind).putExtra("sequence", sequence).putExtra("errorCode", 0)
                .putExtra("alias", alias).putStringArrayListExtra("tags", new ArrayList<>(tags))
                .putExtra("checkTag", checkTag).putExtra("checkResult", checkResult);
        context.sendBroadcast(intent);
    }

    public static Set<String> filterValidTags(Set<String> set) {
        Set<String> valid = new LinkedHashSet<>();
        if (set != null) for (String tag : set) if (tag != null && VALID_TAG.matcher(tag).matches()) valid.add(tag);
        return valid;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        send(context, "alias", sequence, null, false);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        send(context, "alias", sequence, null, false);
    }

    public static void getAlias(Context context, int sequence) {
        send(context, "alias", sequence, null, false);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(filterValidTags(newTags));
        send(context, "tags", sequence, null, false);
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(filterValidTags(newTags));
        send(context, "tags", sequence, null, false);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) tags.removeAll(oldTags);
        send(context, "tags", sequence, null, false);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
        send(context, "tags", sequence, null, false);
    }

    public static void getAllTags(Context context, int sequence) {
        send(context, "tags", sequence, null, false);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        send(context, "checkTag", sequence, tag, tags.contains(tag));
    }

    /**
     * cancelAll removes every notification the app posted, not only push ones; the real SDK clears
     * just the notifications JPush showed.
     */
    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
