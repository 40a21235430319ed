/*
 * Turns an incoming push broadcast into a status-bar notification. onReceive reads the "alert"
 * extra and passes it to showNotification. showNotification fetches the NotificationManager if it
 * does not have one yet, builds a notification titled with the app label and posts it. Tapping the
 * notification opens the app's launch activity.
 */
package com.ixvivel.im_sdk.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * 接收GCM消息的广播
 */
public class GCMPushBroadCast extends BroadcastReceiver {
	protected static int pushRequestCode = 365;
	/** 状态栏的消息ID */
	protected static int notificationId = 341;
	/** 通知栏的管理类,用来在Notification上显示*/
	protected NotificationManager notificationManager = null;
	
	@Override
	public void onReceive(final Context context, final Intent pushIntent) {
		Log.i("info", "gcmpush onreceive");
		// alert is null when the extra is absent, and it is passed on unchanged as both the ticker
		// and the body text.
		String alert = pushIntent.getStringExtra("alert");
		showNotification(context, alert, true);
	}
	
	public void showNotification(Context context, String alert, boolean needSound) {
		// The manager is looked up on first use and kept in the field, so it is reused only within
		// this receiver instance.
		if (null == notificationManager) {
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		try{
			final String appName = (String)context.getPackageManager().getApplicationLabel(context.getApplicationInfo());

			final String packageName = context.getApplicationInfo().packageName;
			Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setSound(defaultSoundUri)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true);
			//初始化Intent
			final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			// The request code is also notificationId, and FLAG_UPDATE_CURRENT is set, so a later
			// push reuses the same PendingIntent and replaces its intent instead of creating a new
			// one.
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,  PendingIntent.FLAG_UPDATE_CURRENT);

			//设置Notification相关内容
			notificationBuilder.setContentTitle(appName);
			notificationBuilder.setTicker(alert);
			notificationBuilder.setContentText(alert);
			notificationBuilder.setContentIntent(contentIntent);
			Notification notification = notificationBuilder.build();
			// The id is always the fixed notificationId, so each new push replaces the previous
			// notification instead of adding another.
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			// Any exception raised while building or posting, such as the application label
			// failing the String cast, is only printed, and no notification appears.
			e.printStackTrace();
		}

	}
}
