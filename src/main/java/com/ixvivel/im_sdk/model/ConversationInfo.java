/*
 * Copies an EMConversation's id, last message, unread and total message counts, and type into
 * plain fields. The copy is a snapshot: it does not follow later changes to the conversation until
 * updateFrom is called with it again. The setters let callers adjust any field by hand.
 */
package com.ixvivel.im_sdk.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class ConversationInfo {
    private String userName;

    private EMMessage lastMessage;
    private int unreadCount;
    private int allCount;
    private EMConversation.EMConversationType type;

    public ConversationInfo() {
    }

    /**
     * Reads every field from the conversation once; a null conversation throws
     * NullPointerException at the first call on it.
     */
    public ConversationInfo(EMConversation conversation) {
        this.userName = conversation.conversationId();
        this.lastMessage = conversation.getLastMessage();
        this.unreadCount = conversation.getUnreadMsgCount();
        this.allCount = conversation.getAllMsgCount();
        this.type = conversation.getType();
    }

    /**
     * Overwrites all five fields, so the same object can be refreshed in place instead of being
     * rebuilt.
     */
    public void updateFrom(EMConversation conversation){
        this.userName = conversation.conversationId();
        this.lastMessage = conversation.getLastMessage();
        this.unreadCount = conversation.getUnreadMsgCount();
        this.allCount = conversation.getAllMsgCount();
        this.type = conversation.getType();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public EMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(EMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public EMConversation.EMConversationType getType() {
        return type;
    }

    public void setType(EMConversation.EMConversationType type) {
        this.type = type;
    }
}
