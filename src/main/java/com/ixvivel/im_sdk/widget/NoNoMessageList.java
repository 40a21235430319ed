/*
 * Compound view that wraps the pull-to-refresh message list and a ChatMessageAdapter for one
 * conversation. Nothing is shown until setConversation resolves the conversation, builds the
 * adapter for that user and chat type and attaches it to the list. refresh, notifyDataChanged,
 * removeMessage and the listener and provider setters all forward to that adapter and do nothing
 * while it is still null.
 */
package com.ixvivel.im_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.adapter.ChatMessageAdapter;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.ixvivel.im_sdk.widget.chatitem.ChatItemProvider;
import com.quanotor.partner.R;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;

public class NoNoMessageList extends RelativeLayout {
    protected static final String TAG = NoNoMessageList.class.getSimpleName();
    protected LLRefreshListView listView;
    protected ChatMessageAdapter adapter;
    protected Context context;
    protected EMConversation conversation;
    protected String username;
    protected int chatType;

    public NoNoMessageList(Context context) {
        super(context);
        init(context);
    }

    /**
     * defStyleAttr is ignored; this delegates to the two-argument constructor, which does the
     * inflation.
     */
    public NoNoMessageList(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);

    }

    public NoNoMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.nono_chat_message_list, this);
        listView = findViewById(R.id.lv_message_list_content);
    }

    public void setConversation(String username, int chatType, ChatItemProvider customChatItemProvider) {
        this.chatType = chatType;
        this.username = username;
        // chatType is mapped to the SDK's conversation type, and the final true asks the SDK to
        // create the conversation if none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(username, MessageUtils.toConversationType(chatType), true);
        // Each call builds a new adapter, so a listener set earlier through setItemClickListener
        // is not carried over and must be set again.
        adapter = new ChatMessageAdapter(context, username, chatType, listView);
        adapter.setChatItemProvider(customChatItemProvider);
        listView.setAdapter(adapter);
        // Schedules the first load right after the adapter is attached.
        notifyDataChanged();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refreshMessages();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.scheduleRefresh();
        }
    }

    /**
     * Removes nothing itself: it delegates to the adapter's refreshAndScrollTo with pos.
     */
    public void removeMessage(int pos) {
        if (adapter != null) {
            adapter.refreshAndScrollTo(pos);
        }
    }

    public LLRefreshListView getListView() {
        return listView;
    }

    /**
     * Unlike the other forwarders this has no null check, so setConversation must have run first.
     */
    public EMMessage getMessage(int i) {
        return adapter.getMessage(i);
    }

    public void setItemClickListener(MessageItemListener listener) {
        if (adapter != null) {
            adapter.setMessageListener(listener);
        }
    }

    public void setCustomChatItemProvider(ChatItemProvider customChatItemProvider) {
        if (adapter != null) {
            adapter.setChatItemProvider(customChatItemProvider);
        }
    }

    public interface MessageItemListener {
        boolean onBubbleClick(EMMessage message);

        void onResendClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, View v);

        void onUserAvatarClick(String username);
    }
}
