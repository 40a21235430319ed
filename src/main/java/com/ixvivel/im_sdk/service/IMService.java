/*
 * Connects the Hyphenate client to this SDK's shared listeners for as long as the service lives.
 * onCreate registers the ConnectionManager and MessageHandler singletons. onDestroy removes them,
 * closes the DatabaseManager and then starts the service again. Components in the same process
 * bind through LocalBinder to reach the instance and its connection listener, and onStartCommand
 * defers to the base Service.
 */
package com.ixvivel.im_sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.ixvivel.im_sdk.chat.ConnectionManager;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.chat.MessageHandler;
import com.ixvivel.im_sdk.chat.NotificationHelper;
import com.ixvivel.im_sdk.database.DatabaseManager;

/**
 * IM后台服务
 */
public class IMService extends Service {
    private static final String TAG = IMService.class.getSimpleName();

    private LocalBinder binder = new LocalBinder();
    /**
     * Taken once from the EMClient singleton when the service is constructed, so the same chat
     * manager both adds and later removes the message listener.
     */
    private EMChatManager chatManager = EMClient.getInstance().chatManager();

    /** 监听接口*/
    private ConnectionManager connectionListener = ConnectionManager.getInstance(); // 连接监听
    private MessageHandler messageListener = MessageHandler.getInstance();           // 消息监听类

    private ContactManager imManager = ContactManager.getInstance();
    private DatabaseManager sessionManager = DatabaseManager.getInstance();
    private NotificationHelper imConfig = NotificationHelper.getInstance();

    /**
     * 内部类方便获取IMService实例对象
     */
    public class LocalBinder extends Binder {
        public IMService getService() {
            // Returns the outer service so a bound client can call its methods directly; this only
            // works for clients bound in the same process.
            return IMService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "IMService onBind");
        return binder ;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "IMService onCreate");
        super.onCreate();

        // The listeners are added once per service instance, and onDestroy removes these same
        // instances.
        EMClient.getInstance().addConnectionListener(connectionListener);
        chatManager.addMessageListener(messageListener);
    }
    
    @Override
    public void onDestroy() {
        Log.i(TAG, "IMService onDestroy");
        // The listeners are detached first, and only then is the database closed.
        chatManager.removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        sessionManager.close();

        // After cleanup an explicit intent starts this service again, which runs onCreate anew and
        // registers the listeners again.
        Intent intent = new Intent();
        intent.setClass(this, IMService.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    public ConnectionManager getConnectionListener() {
        return  connectionListener;
    }
}
