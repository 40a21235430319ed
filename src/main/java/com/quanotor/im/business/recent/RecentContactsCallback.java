package com.quanotor.im.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What the screen hosting the recent-contacts list is told and asked.
 */
public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    /**
     * The total of unread messages over the list.
     */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /**
     * The line shown for a custom message; null for the list's own.
     */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /**
     * The line shown for a tip message; null for the list's own.
     */
    String getDigestOfTipMsg(RecentContact recent);
}
