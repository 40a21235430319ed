/*
 * Turns push payloads into app events, badge counters and system notifications. handlePushMessage
 * treats the literal "update" as a forced update. Any other payload is parsed as JSON into a
 * CmdEntity, and its "extern" type picks a branch. Most branches raise a counter stored in
 * ImManager and post the value on the EventBus. Some branches also build a notification through
 * showNotification, which opens one of the configured target classes, and play a throttled sound
 * or vibration. init must run first, because the notification and sound paths use the stored
 * context and the audio and vibrator services.
 */
package com.ixvivel.im_sdk.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.hyphenate.util.EMLog;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.ChatTag;
import com.ixvivel.im_sdk.model.CmdEntity;
import com.ixvivel.im_sdk.model.CustomerCountEvent;
import com.ixvivel.im_sdk.model.CustomerEvent;
import com.ixvivel.im_sdk.model.ItemCount;
import com.ixvivel.im_sdk.model.ItemId;
import com.ixvivel.im_sdk.model.ItemIndex;
import com.ixvivel.im_sdk.model.ItemLimit;
import com.ixvivel.im_sdk.model.ItemSize;
import com.ixvivel.im_sdk.model.MessageCount;
import com.ixvivel.im_sdk.model.TradeReportEvent;
import com.ixvivel.im_sdk.model.UnreadBadge;
import com.ixvivel.im_sdk.model.VerUpdateEvent;
import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.BannerEvent;
import com.quanotor.partner.common_lib.ForceUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 推送通知类
 */
public class NotificationHelper {

    /**
     * The values of the "extern" field that handlePushMessage's switch recognizes. A missing field
     * counts as BANNER, and an unknown value matches no case, so it only has the effects of
     * parsing.
     */
    public static final String BANNER = "banner";
    public static final String LIKE = "like";
    public static final String COMMENT = "comment";
    public static final String HOUSE_ERROR = "houseError";
    public static final String CHECK = "check";
    public static final String POINT = "point";
    public static final String UPDATE = "update";//强制版本更新
    public static final String OFFER = "offer";
    public static final String GOODNEWS_NOTIFY = "goodnews_notify";
    public static final String ASSIST = "assist";
    public static final String AUDIT = "audit";
    public static final String NEW_CIRCLE = "newCircle";
    public static final String CUSTOMER = "customer";
    public static final String DELIVERY_DATE = "delivery_date";
    public static final String TRADE_REPORT_CONFIRM = "tradeReport_confirm";
    public static final String ALLOT_CUSTOMER = "allot_customer";
    public static final String CUSTOMER_MODIFY = "customer_modify";
    public static final String VER_UPDATE = "verUpdate";
    public static final String HOUSE_DEL = "houseDel";

    private static final String TAG = NotificationHelper.class.getSimpleName();
    /**
     * Each notification first increments this value, so the first one uses 7311. The value serves
     * both as the notification id and as the PendingIntent request code. It is static, so every
     * instance shares the sequence.
     */
    public static int notificationId = 7310;
    private static volatile NotificationHelper instance = null;
    //#通知栏的字段#
    private Class<?> mainTargetClass;
    private Class<?> likeTargetClass;
    private Class<?> commentTargetClass;
    private Class<?> offerTargetClass;
    private Class<?> goodNewsTargetClass;
    private Class<?> checkTargetClass;
    private Class<?> pointTargetClass;
    private String webUrl;
    private String goodNewsUrl;

    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected Ringtone ringtone = null;
    /**
     * Time of the last sound or vibration that playNotificationSound accepted, used for its
     * one-second throttle.
     */
    protected long lastVibrateTime;
    private Context context;


    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setMainTargetClass(Class<?> mainTargetClass) {
        this.mainTargetClass = mainTargetClass;
    }

    public void setCommentTargetClass(Class<?> commentTargetClass) {
        this.commentTargetClass = commentTargetClass;
    }

    public void setLikeTargetClass(Class<?> likeTargetClass) {
        this.likeTargetClass = likeTargetClass;
    }

    public void setOfferTargetClass(Class<?> offerTargetClass) {
        this.offerTargetClass = offerTargetClass;
    }

    public void setCheckTargetClass(Class<?> checkTargetClass) {
        this.checkTargetClass = checkTargetClass;
    }

    public void setGoodNewsUrl(String goodNewsUrl) {
        this.goodNewsUrl = goodNewsUrl;
    }

    public String getGoodNewsUrl() {
        return goodNewsUrl;
    }

    public Class<?> getPointTargetClass() {
        return pointTargetClass;
    }

    public void setPointTargetClass(Class<?> pointTargetClass) {
        this.pointTargetClass = pointTargetClass;
    }

    public Class<?> getCheckTargetClass() {
        return checkTargetClass;
    }

    public Class<?> getMainTargetClass() {
        return mainTargetClass;
    }

    public Class<?> getCommentTargetClass() {
        return commentTargetClass;
    }

    public Class<?> getLikeTargetClass() {
        return likeTargetClass;
    }

    public Class<?> getOfferTargetClass() {
        return offerTargetClass;
    }

    public Class<?> getGoodNewsTargetClass() {
        return goodNewsTargetClass;
    }

    public void setGoodNewsTargetClass(Class<?> goodNewsTargetClass) {
        this.goodNewsTargetClass = goodNewsTargetClass;
    }

    /**
     * Stores the context and looks up the audio and vibrator services. Until this runs they are
     * null, and so are the fields that showNotification and playNotificationSound use.
     */
    public void init(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void handlePushMessage(String message, String conId, String msgId) {
        CmdEntity cmdEntity = new CmdEntity();
        // Only the exact plain string "update" takes this path. It posts a sticky
        // ForceUpdateEvent, which subscribers that register later still receive, and it skips the
        // JSON parsing and the switch.
        if ("update".equals(message)) {
            EventBus.getDefault().postSticky(new ForceUpdateEvent());
            return;
        } else {
            // If parsing or a cast fails, the exception is printed, and the switch below runs with
            // the fields that were set before the failure.
            try {
                JSONObject jsonObject = new JSONObject(message);
                Log.e(TAG, "objectMapper:" + jsonObject);

                // A missing push title falls back to a fixed Chinese default, and that title
                // becomes the notification text.
                if (jsonObject.has("em_push_title")) {
                    cmdEntity.setEm_push_title((String) jsonObject.get("em_push_title"));
                } else {
                    cmdEntity.setEm_push_title("新通知");
                }

                if (jsonObject.has("title")) {
                    cmdEntity.setTitle((String) jsonObject.get("title"));
                }

                if (jsonObject.has("extern")) {
                    cmdEntity.setExtern((String) jsonObject.get("extern"));
                } else {
                    cmdEntity.setExtern(BANNER);
                }

                if (jsonObject.has("notifyId")) {
                    cmdEntity.setNotifyId(jsonObject.getLong("notifyId"));
                }

                // Like and comment pushes are counted here, not in the switch, which has no case
                // for them. A stored count of 4 becomes 5, and ChatTag carries 5 with the icon.
                if (cmdEntity.getExtern().equals(LIKE) || cmdEntity.getExtern().equals(COMMENT)) {
                    int number = ImManager.getInstance().getNumber();
                    ImManager.getInstance().setNumber(number + 1);
                    String icon = null;
                    if (jsonObject.has("likeUserIcon")) {
                        icon = (String) jsonObject.get("likeUserIcon");
                    }
                    if (jsonObject.has("addTime")) {
                        // Only the first addTime is kept: the value is stored only while the
                        // stored time is still 0.
                        if (ImManager.getInstance().getTime() == 0L) {
                            ImManager.getInstance().setTime(jsonObject.getLong("addTime"));
                        }
                    }
                    // When both "likeUserIcon" and "icon" are present, "icon" wins, because it is
                    // read last.
                    if (jsonObject.has("icon")) {
                        icon = (String) jsonObject.get("icon");
                    }
                    ImManager.getInstance().setUrl(icon);
                    EventBus.getDefault().post(new ChatTag(icon, number + 1));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        String extern = cmdEntity.getExtern();
        // Switching on a String compares with equals, so the case labels must match the payload's
        // text exactly, including case.
        switch (extern) {
            case BANNER:
                EventBus.getDefault().postSticky(new BannerEvent());
                break;
            // CHECK falls through to POINT, so both show the point notification and play the
            // sound.
            case CHECK:
            case POINT:
                showPointNotification(cmdEntity, conId, msgId);
                playNotificationSound();
                break;
            case HOUSE_ERROR:
                // The counter stored in ImManager keeps growing, but the posted value stops at 99.
                // A stored 5 becomes 6 and 6 is posted; a stored 99 becomes 100 and 99 is posted.
                // ASSIST, CUSTOMER, DELIVERY_DATE, TRADE_REPORT_CONFIRM, ALLOT_CUSTOMER and
                // CUSTOMER_MODIFY repeat this pattern with their own counters and events.
                int number = ImManager.getInstance().getHouseError();
                ImManager.getInstance().setHouseError(number + 1);
                if (number + 1 <= 99) {
                    number = number + 1;
                } else {
                    number = 99;
                }
                EventBus.getDefault().post(new ItemCount(number));
                break;
            case OFFER:
                showOfferNotification(cmdEntity);
                playNotificationSound();
                break;
            case GOODNEWS_NOTIFY:
                showGoodNewsNotification(cmdEntity);
                playNotificationSound();
                break;
            case ASSIST:
                int houseErrorNumber = ImManager.getInstance().getHouseErrorValue();
                ImManager.getInstance().setHouseErrorValue(houseErrorNumber + 1);
                if (houseErrorNumber + 1 <= 99) {
                    houseErrorNumber = houseErrorNumber + 1;
                } else {
                    houseErrorNumber = 99;
                }
                EventBus.getDefault().post(new ItemSize(houseErrorNumber));
                break;
            case AUDIT:
                // An audit also raises the trade-report counter, inside showAuditNotification, but
                // plays no sound.
                showAuditNotification(cmdEntity);
                break;
            case NEW_CIRCLE:
                // Posts the constant 1 and changes no counter, so repeated pushes never add up
                // here.
                EventBus.getDefault().post(new ItemLimit(1));
                break;
            case CUSTOMER:
                int customerNumber = ImManager.getInstance().getCustomerNumber();
                ImManager.getInstance().setCustomerNumber(customerNumber + 1);
                if (customerNumber + 1 <= 99) {
                    customerNumber = customerNumber + 1;
                } else {
                    customerNumber = 99;
                }
                EventBus.getDefault().post(new CustomerEvent(customerNumber));
                // A second counter for customer pushes that is posted without the 99 cap: a stored
                // 120 becomes 121 and 121 is posted.
                int customerListNumber = ImManager.getInstance().getCustomerListNumber();
                ImManager.getInstance().setCustomerListNumber(customerListNumber + 1);
                EventBus.getDefault().post(new CustomerCountEvent(customerListNumber + 1));
                playNotificationSound();
                break;
            case DELIVERY_DATE:
                int deliveryDate = ImManager.getInstance().getDeliveryDate();
                ImManager.getInstance().setDeliveryDate(deliveryDate + 1);
                if (deliveryDate + 1 <= 99) {
                    deliveryDate = deliveryDate + 1;
                } else {
                    deliveryDate = 99;
                }
                EventBus.getDefault().post(new ItemIndex(deliveryDate));
                break;
            case TRADE_REPORT_CONFIRM:
                int tradeReportConfirm = ImManager.getInstance().getTradeReportConfirm();
                ImManager.getInstance().setTradeReportConfirm(tradeReportConfirm + 1);
                if (tradeReportConfirm + 1 <= 99) {
                    tradeReportConfirm = tradeReportConfirm + 1;
                } else {
                    tradeReportConfirm = 99;
                }
                EventBus.getDefault().post(new TradeReportEvent(tradeReportConfirm));
                break;
            case ALLOT_CUSTOMER:
                int allotCustomer = ImManager.getInstance().getAllotCustomer();
                ImManager.getInstance().setAllotCustomer(allotCustomer + 1);
                if (allotCustomer + 1 <= 99) {
                    allotCustomer = allotCustomer + 1;
                } else {
                    allotCustomer = 99;
                }
                EventBus.getDefault().post(new MessageCount(allotCustomer));
                break;
            case CUSTOMER_MODIFY:
                int customerModify = ImManager.getInstance().getCustomerModify();
                ImManager.getInstance().setCustomerModify(customerModify + 1);
                if (customerModify + 1 <= 99) {
                    customerModify = customerModify + 1;
                } else {
                    customerModify = 99;
                }
                EventBus.getDefault().post(new UnreadBadge(customerModify));
                break;
            case VER_UPDATE:
                // Posts the constant 1 and keeps no counter.
                EventBus.getDefault().post(new VerUpdateEvent(1));
                break;
        }
    }

    private void showAuditNotification(CmdEntity cmdEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("targetClass", goodNewsTargetClass);
        // Opens mainTargetClass and puts goodNewsTargetClass under "targetClass" in the extras.
        // The push title serves as the notification text.
        showNotification(context, mainTargetClass, bundle, ++notificationId, cmdEntity.getEm_push_title(), cmdEntity.getEm_push_title());

        // Raises the same counter as the TRADE_REPORT_CONFIRM case, with the same display cap of
        // 99.
        int tradeReportConfirm = ImManager.getInstance().getTradeReportConfirm();
        ImManager.getInstance().setTradeReportConfirm(tradeReportConfirm + 1);
        if (tradeReportConfirm + 1 <= 99) {
            tradeReportConfirm = tradeReportConfirm + 1;
        } else {
            tradeReportConfirm = 99;
        }
        EventBus.getDefault().post(new TradeReportEvent(tradeReportConfirm));
    }

    /**
     * Builds an auto-cancelling notification with a fixed small icon and a fixed Chinese title and
     * ticker, and shows the content argument as the text.
     */
    public static <T> void showNotification(Context context, Class<T> target, Bundle bundle, int notificationId, String title, String content) {

        int iconId = R.drawable.nono_system_notify;
        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(iconId).
                setWhen(when).
                setAutoCancel(true);
        Intent intent;
        // With no target class the intent names no component.
        if (target != null) {
            intent = new Intent(context, target);
        } else {
            intent = new Intent();
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Each notification gets its own request code, so FLAG_UPDATE_CURRENT replaces only that
        // notification's extras and leaves those of earlier notifications alone.
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle("伙伴通知");
        builder.setTicker("伙伴通知");
        builder.setContentText(content);
        builder.setContentIntent(pIntent);

        Notification notification = builder.build();
        // Reusing an id that is still shown would replace that notification; the counter's
        // increments keep the ids distinct.
        getNotificationManager(context).notify(notificationId, notification);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    private void showCheckNotification(CmdEntity cmdEntity, String conId, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId", cmdEntity.getCircleId());
        bundle.putSerializable("targetClass", commentTargetClass);
        bundle.putString("conId", conId);
        bundle.putString("msgId", msgId);
        showNotification(context, mainTargetClass, bundle, ++notificationId, cmdEntity.getEm_push_title(), cmdEntity.getEm_push_title());
    }

    /**
     * Opens likeTargetClass with the web URL, type 1, a fixed title and the ids of the push
     * conversation and message.
     */
    private void showPointNotification(CmdEntity cmdEntity, String conId, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("integralIsEnd", true);
        bundle.putString("conId", conId);
        bundle.putString("msgId", msgId);
        bundle.putString("url", getInstance().getWebUrl());
        bundle.putInt("type", 1);
        bundle.putString("title", "我的积分");
        showNotification(context, getLikeTargetClass(), bundle, ++notificationId, cmdEntity.getEm_push_title(), cmdEntity.getEm_push_title());
    }

    private void showOfferNotification(CmdEntity cmdEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("targetClass", offerTargetClass);
        bundle.putBoolean("show_branchId", true);
        showNotification(context, mainTargetClass, bundle, ++notificationId, cmdEntity.getEm_push_title(), cmdEntity.getEm_push_title());

        // The housing counter is posted without a cap, so a stored 150 posts 151.
        int housingNumber = ImManager.getInstance().getHousingNumber();
        ImManager.getInstance().setHousingNumber(housingNumber + 1);
        housingNumber = housingNumber + 1;
        EventBus.getDefault().post(new ItemId(housingNumber));
    }

    /**
     * Shares the housing counter with offers and raises it, but posts no event; the next offer
     * posts the sum of both.
     */
    private void showGoodNewsNotification(CmdEntity cmdEntity) {
        int housingNumber = ImManager.getInstance().getHousingNumber();
        ImManager.getInstance().setHousingNumber(housingNumber + 1);

        Bundle bundle = new Bundle();
        // The URL is goodNewsUrl with notifyId appended as text, so the prefix "…/news?id=" and id
        // 42 give "…/news?id=42". If no notifyId was parsed, the appended value is whatever
        // CmdEntity returns.
        bundle.putString("url", getInstance().getGoodNewsUrl() + cmdEntity.getNotifyId());
        bundle.putInt("type", 5);
        bundle.putString("title", "伙伴喜报");
        showNotification(context, getCheckTargetClass(), bundle, ++notificationId, cmdEntity.getEm_push_title(), cmdEntity.getEm_push_title());
    }

    private void playNotificationSound() {
        // Calls within 1000 ms of the last accepted call do nothing. Calls at 0, 600 and 1200 ms
        // alert at 0 and 1200.
        if (System.currentTimeMillis() - lastVibrateTime < 1000) {
            return;
        }
        try {
            // The timestamp is updated before the silent-mode check, so a call in silent mode
            // still starts a new one-second window.
            lastVibrateTime = System.currentTimeMillis();
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                EMLog.e(TAG, "in slient mode now");
            } else {
                ImManager.NotifyPolicy notifyPolicy = ImManager.getInstance().getNotifyPolicy();
                // Both policy checks receive null, so the decision does not depend on a particular
                // message.
                if (notifyPolicy.isMsgVibrateAllowed(null)) {
                    // Android vibrator pattern: wait 0 ms, vibrate 180, pause 80, vibrate 120; a
                    // repeat index of -1 plays it once.
                    long[] pattern = new long[]{0, 180, 80, 120};
                    vibrator.vibrate(pattern, -1);
                }
                if (notifyPolicy.isMsgSoundAllowed(null)) {
                    // The ringtone is looked up once and cached in the field. If the lookup fails,
                    // the method returns, and the next call tries again.
                    if (ringtone == null) {
                        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        ringtone = RingtoneManager.getRingtone(context, notificationUri);
                        if (ringtone == null) {
                            EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                            return;
                        }
                    }
                    // A ringtone that is still playing is not restarted.
                    if (!ringtone.isPlaying()) {
                        String vendor = Build.MANUFACTURER;
                        ringtone.play();
                        // on samsung devices, stop the ringtone after 3s
                        // if it is still playing
                        if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                            Thread ctlThread = new Thread() {
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        if (ringtone.isPlaying()) {
                                            ringtone.stop();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            ctlThread.start();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure from the audio services, including the null fields before init, is
            // printed and then ignored.
            e.printStackTrace();
        }
    }

}
