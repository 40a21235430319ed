package com.quanotor.im.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quanotor.im.api.model.session.SessionCustomization;
import com.quanotor.im.api.model.session.SessionEventListener;
import com.quanotor.im.business.session.activity.P2PMessageActivity;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.viewholder.MsgViewHolderDefaultItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the chat UI: the signed-in IM account, how each message type is shown, the session
 * settings and listener, and opening a one-to-one chat.
 */
public final class NimUIKit {

    private static String account;
    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionEventListener sessionListener;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgItemViewHolders = new HashMap<>();

    private NimUIKit() {
    }

    /**
     * Called when the IM login succeeded.
     */
    public static void loginSuccess(String account) {
        NimUIKit.account = account;
    }

    /**
     * The signed-in IM account, null before the first login of this run.
     */
    public static String getAccount() {
        return account;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgItemViewHolders.put(attach, viewHolder);
    }

    /**
     * The holder registered for the attachment's class or the nearest superclass; plain messages
     * and unregistered attachments get the default item.
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = msgItemViewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return MsgViewHolderDefaultItem.class;
    }

    /**
     * Opens the chat with account. draft prefills the input, anchor (or null) is the message to
     * show first; with an Activity context and a request code the result comes back to it.
     */
    public static void startP2PSession(Context context, String account, String draft, IMMessage anchor, Integer requestCode) {
        Intent intent = P2PMessageActivity.intent(context, account, draft, anchor);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
