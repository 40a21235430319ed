package com.quanotor.im.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What a chat session may do beyond plain text. The defaults allow every message and offer no
 * stickers.
 */
public class SessionCustomization {

    /**
     * Whether the session offers stickers.
     */
    public boolean withSticker;

    /**
     * Results of activities the session started come back here.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Asked before each message is sent; false keeps it from being sent.
     */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /**
     * The attachment a sticker pick sends.
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }
}
