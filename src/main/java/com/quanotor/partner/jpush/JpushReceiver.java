/*
 * Receives push broadcasts and branches on the intent action. Registration and connection-change
 * events are only logged. Custom messages, received notifications and opened notifications are
 * logged and then passed, with their extras and action, to the JpushDispatcher singleton. Any
 * other action is logged as unhandled.
 */
package com.quanotor.partner.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanotor.partner.log.Logger;

/**
 * 推送处理中心
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown while reading the extras or dispatching is caught and only its
        // message is logged. For example, a null extras bundle makes the first bundle lookup throw
        // a NullPointerException, which ends up here.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.info("[JpushReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.info("[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The action string is passed on so the dispatcher can tell a custom message from
                // a received or opened notification.
                JpushDispatcher.getInstance().dispatch(context, bundle, intent.getAction());
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.info("[JpushReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.info("[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                JpushDispatcher.getInstance().dispatch(context, bundle, intent.getAction());
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.info("[JpushReceiver] 用户点击打开了通知");
                JpushDispatcher.getInstance().dispatch(context, bundle, intent.getAction());
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as false, so the log then reports a disconnected state.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.info("[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.info("[JpushReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
