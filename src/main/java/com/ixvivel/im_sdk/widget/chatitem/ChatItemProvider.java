package com.ixvivel.im_sdk.widget.chatitem;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Supplies custom chat rows to ChatMessageAdapter: types 1..getViewTypeCount(), 0 or null leaves a
 * message to the built-in rows.
 */
public interface ChatItemProvider {

    int getViewTypeCount();

    int getItemViewType(EMMessage message);

    NoNoChatItem createChatItem(EMMessage message, int position, BaseAdapter adapter);
}
