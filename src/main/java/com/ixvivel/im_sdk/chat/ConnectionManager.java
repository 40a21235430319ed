/*
 * Logs a member into the Hyphenate IM client, keeps retrying failed logins, and reacts when the
 * connection drops. login2 checks the member id and password, clears loggedOut and starts loginIm.
 * On success the client loads its groups and conversations, ImManager receives the user id, and
 * ContactManager saves the member. logout2 sets loggedOut, which ends the retry loop in onError,
 * and then logs out of the client. onDisconnected turns a login from another device into a
 * ForceLogoutEvent on the EventBus.
 */
package com.ixvivel.im_sdk.chat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.ForceLogoutEvent;
import com.ixvivel.im_sdk.model.ImMember;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接监听管理类
 */
public class ConnectionManager implements EMConnectionListener {

    private static final String TAG = ConnectionManager.class.getSimpleName();

    private static volatile ConnectionManager instance = null;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Written by login2 and logout2 and read by the login retry; login2 resets it to false so that
     * a new login can retry again after an earlier logout.
     */
    boolean loggedOut = false;

    /**
     * @param context  Context
     * @param password String
     * @param member  ImMember
     */
    public void login2(Context context, String password, ImMember member) {

        // A member id of 0, or a null or empty password, returns at once without touching
        // loggedOut or the client.
        if (0 == member.getMemberId() || TextUtils.isEmpty(password)) {
            return;
        }
        loggedOut = false;
        //IM登录
        loginIm(password, member);
    }

    //登录IM
    private void loginIm(final String password, final ImMember member) {
        // The IM user name is the member id as a decimal string, so id 12345 logs in as "12345".
        EMClient.getInstance().login(String.valueOf(member.getMemberId()), password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "IM登录成功");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // ImManager gets the user id only after a successful login, so code that reads it
                // from there sees the logged-in member only from this point on.
                ImManager.getInstance().setUserId(member.getMemberId());
                ContactManager.getInstance().saveContact(member);
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "IM登录失败 = " + s);
                // Failures other than a bad user name or password retry every second with no
                // limit until logout2 sets loggedOut. The one-second sleep blocks the callback thread.
                if (i == EMError.USER_AUTHENTICATION_FAILED || i == EMError.USER_NOT_FOUND
                        || i == EMError.INVALID_USER_NAME || i == EMError.INVALID_PASSWORD) {
                    return;
                }
                if (!loggedOut) {
                    SystemClock.sleep(1000);
                    loginIm(password, member);
                }
            }

            @Override
            public void onProgress(int i, String s) {
                Log.d(TAG, "IM登录中 = " + s);
            }
        });
    }

    /**
     * 注销
     */
    public void logout2() {
        // The flag is set before the client logout so that a login failure arriving during logout
        // finds it set and schedules no further retry.
        loggedOut = true;
        EMClient.getInstance().logout(true);
    }


    @Override
    public void onConnected() {//连接成功
        Log.d(TAG, "连接成功");
    }

    @Override
    public void onDisconnected(int error) {//断开连接
        Log.d(TAG, "断开连接");
        // Only a login on another device posts an event; a removed account and every other error
        // code are only logged.
        if (error == EMError.USER_REMOVED) {
            Log.e(TAG, "帐号已经被移除");

        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            Log.e(TAG, "帐号在其他设备登录");
            EventBus.getDefault().post(new ForceLogoutEvent());

        } else {
            Log.e(TAG, "不知道什么问题");
        }
    }


}
