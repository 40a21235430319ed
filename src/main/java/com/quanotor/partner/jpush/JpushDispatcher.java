package com.quanotor.partner.jpush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.arouterlibrary.ArouterParams;
import com.quanotor.partner.log.Logger;

/**
 * Handles the pushes JpushReceiver hands on. A push's extras are its jump info (ArouterParams):
 * a shown notification is remembered under its route key and raises that page's unread count,
 * and opening the notification opens the page.
 */
public class JpushDispatcher {

    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static JpushDispatcher instance;

    public static synchronized JpushDispatcher getInstance() {
        if (instance == null) {
            instance = new JpushDispatcher();
        }
        return instance;
    }

    public void dispatch(Context context, Bundle bundle, String action) {
        ArouterParams params = parse(bundle.getString(EXTRA_EXTRA));
        if (params == null || TextUtils.isEmpty(params.getRouteKey())) {
            return;
        }
        if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            JPushManager.putNotification(params.getRouteKey(), bundle.getInt(EXTRA_NOTIFICATION_ID));
            raiseCount(params.getRouteKey());
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            Arouter.getInstance().arouterGo(context, params);
        }
    }

    private ArouterParams parse(String extras) {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        try {
            return new Gson().fromJson(extras, ArouterParams.class);
        } catch (RuntimeException e) {
            Logger.error("[JpushDispatcher] bad extras: " + extras);
            return null;
        }
    }

    /**
     * The counts the business page shows, by the push types it clears them with.
     */
    private void raiseCount(String type) {
        switch (type) {
            case "houseError":
                JPushManager.setSourceErrorCount(JPushManager.getSourceErrorCount() + 1);
                break;
            case "sell_customer_recommend":
                JPushManager.setSellCustomerCount(JPushManager.getSellCustomerCount() + 1);
                break;
            case "customer":
                JPushManager.setReceivedCustomerCount(JPushManager.getReceivedCustomerCount() + 1);
                break;
            case "allot_customer":
                JPushManager.setDistributionCount(JPushManager.getDistributionCount() + 1);
                break;
            case "customer_modify":
                JPushManager.setCustomerInfoCount(JPushManager.getCustomerInfoCount() + 1);
                break;
            default:
                break;
        }
    }
}
