/*
 * Fixed pseudo contact implementing the NIM SDK RecentContact with constant identity. Its contact
 * id and sender account are both the REMIND id, the session is P2P, the type is text, the status
 * is success and the tag is 1. Its only mutable state is the extension map. Callers must write
 * data into the map returned by getExtension, for example under the CONTENT and DATE keys, because
 * setExtension, setTag and setMsgStatus ignore their arguments.
 */
package com.quanotor.im.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息提醒： Recent Contact类型，用来展示最新的消息提醒
 */

public class RemindRecentContact implements RecentContact {

    public static final String CONTACT_ID = "REMIND";
    public static final String COOTACT_NAME = "消息提醒";
    /**
     * This is only a map key. getUnreadCount ignores any value stored under it and returns 0.
     */
    public static final String UNREAD_COUNT = "unreadCount";


    // data
    public static final String CONTENT = "content";
    public static final String DATE = "date";

    /**
     * Created empty once and handed out by reference, so entries written through getExtension
     * persist. setExtension never replaces it.
     */
    private Map<String, Object> mParams;

    public RemindRecentContact() {

        mParams = new HashMap<>();
    }

    @Override
    public String getContactId() {

        return CONTACT_ID;
    }

    @Override
    public SessionTypeEnum getSessionType() {

        return SessionTypeEnum.P2P;
    }

    @Override
    public String getFromAccount() {

        return CONTACT_ID;
    }

    @Override
    public String getFromNick() {

        return COOTACT_NAME;
    }

    @Override
    public String getRecentMessageId() {

        return null;
    }

    @Override
    public String getContent() {

        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {

        return MsgTypeEnum.text;
    }

    @Override
    public long getTime() {

        // Returns 0 regardless of any DATE entry in the extension map.
        return 0;
    }

    @Override
    public long getTag() {

        return 1;
    }

    /**
     * No-op, so getTag keeps returning 1.
     */
    @Override
    public void setTag(long tag) {

    }

    @Override
    public MsgStatusEnum getMsgStatus() {

        return MsgStatusEnum.success;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

    }

    @Override
    public int getUnreadCount() {

        return 0;
    }

    @Override
    public Map<String, Object> getExtension() {

        return mParams;
    }

    /**
     * Discards the given map, leaving the existing extension map and its entries unchanged.
     */
    @Override
    public void setExtension(Map<String, Object> map) {
    }

    @Override
    public MsgAttachment getAttachment() {

        return null;
    }
}
