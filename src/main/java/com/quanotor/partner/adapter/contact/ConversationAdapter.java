package com.quanotor.partner.adapter.contact;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.chat.MessageHandler;
import com.ixvivel.im_sdk.model.ConversationInfo;
import com.ixvivel.im_sdk.model.ImMember;
import com.ixvivel.im_sdk.util.EmojiSpans;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.BaseSwipeAdapter;
import com.quanotor.partner.adapter.adapter.ZSwipeItem;
import com.quanotor.partner.adapter.adapter.enums.DragEdge;
import com.quanotor.partner.adapter.adapter.enums.ShowMode;
import com.quanotor.partner.adapter.adapter.swipe.SwipeListener;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.view.im.NoNoConversationListFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Conversation list. One-to-one chats can be swiped to delete. Group chats cannot. Every
 * notifyDataSetChanged re-sorts the list in place.
 */
public class ConversationAdapter extends BaseSwipeAdapter {

    /**
     * Same list object as the one passed to the constructor, so sorting it here reorders the rows.
     */
    private List<ConversationInfo> conversations;
    public int openItemCount = 0;
    private NoNoConversationListFragment.RefreshCallback listener;
    /**
     * Group avatar URLs keyed by the group's user name. It is null until setAvatarUrls is called,
     * and until then groups show the default icon.
     */
    private HashMap<String, String> avatarUrls;

    public ConversationAdapter(Context context, List<ConversationInfo> list, NoNoConversationListFragment.RefreshCallback listener) {
        super(context, list);
        this.conversations = list;
        this.listener = listener;
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
    }

    /**
     * Replacing the map re-sorts the list and redraws it, so group avatars appear.
     */
    public void setAvatarUrls(HashMap<String, String> avatarUrls) {
        this.avatarUrls = avatarUrls;
        notifyDataSetChanged();
    }

    @Override
    public void fillView(final int position, View view) {
        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        // Every bind starts with the row closed, whatever state the view was in before.
        swipeItem.close();
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        LinearLayout llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        llDelete.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(mContext) / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        final ConversationInfo conversation = (ConversationInfo) getItem(position);
        TextView tvName = (TextView) view.findViewById(R.id.tv_conversation_nick);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_conversation_avatar);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_conversation_message);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_conversation_time);
        TextView tvUnread = (TextView) view.findViewById(R.id.tv_conversation_unread);
        // unread message count
        final int unreadCount = conversation.getUnreadCount();
        // The badge is made visible before the checks, so a hidden badge can come back. At 0 or
        // below it is hidden. From 1 to 99 it shows the count. At 100 or more it shows the
        // max_message_num string.
        tvUnread.setVisibility(View.VISIBLE);
        if (unreadCount <= 0) {
            tvUnread.setVisibility(View.GONE);
        } else if (unreadCount < 100) {
            tvUnread.setText(String.valueOf(unreadCount));
        } else {
            tvUnread.setText(R.string.max_message_num);
        }
        // 单聊
        if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            swipeItem.setSwipeEnabled(true);
            String username = conversation.getUserName();
            // An empty user name becomes "0" so parseLong gets digits. The user name of a
            // one-to-one chat is read as a numeric member id.
            if (TextUtils.isEmpty(username)) {
                username = "0";
            }
            long memberId = NumberParser.parseLong(username);
            ImMember imMember = ContactManager.getInstance().getContact(memberId);
            if (imMember != null) {
                String memberName = imMember.getMemberName();
                String memberAvatar = imMember.getMemberAvatar();
                ImageUtils2.loadImageWithPlaceholder(mContext, memberAvatar, ivHead, R.drawable.broker_default_icon);
                tvName.setText(memberName);
            } else {
                new ImMember().setMemberId(memberId);
                ivHead.setImageResource(R.drawable.broker_default_icon);
                // An unknown contact falls back to the default icon and the raw user name.
                tvName.setText(conversation.getUserName());
            }
        } else if (conversation.getType() == EMConversation.EMConversationType.GroupChat){
            // Group chats cannot be swiped, so they cannot be deleted from this list.
            swipeItem.setSwipeEnabled(false);
            if (avatarUrls != null) {
                String avatarUrl = avatarUrls.get(conversation.getUserName());
                ImageUtils2.loadImageWithPlaceholder(mContext, avatarUrl, ivHead, R.drawable.broker_default_icon);
            } else {
                ivHead.setImageResource(R.drawable.broker_default_icon);
            }

            // The locally cached group name is shown at once. A server lookup then replaces it
            // when it returns. If that lookup throws HyphenateException, it yields null and the
            // cached name stays.
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(conversation.getUserName());
            if (emGroup != null) {
                tvName.setText(emGroup.getGroupName());
            }
            new AsyncTask<Void, Void, EMGroup>(
            ) {
                @Override
                protected EMGroup doInBackground(Void... params) {
                    EMGroup group;
                    try {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(conversation.getUserName());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        group = null;
                    }
                    return group;
                }

                @Override
                protected void onPostExecute(EMGroup emGroup) {
                    showGroupName(emGroup);
                }

                protected void showGroupName(EMGroup emGroup2) {
                    super.onPostExecute(emGroup2);
                    if (emGroup2 != null) {
                        tvName.setText(emGroup2.getGroupName());
                    }
                }
            }.execute(new Void[0]);
        }
        // if message count not 0, set lastmessage and time
        if (conversation.getAllCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage = conversation.getLastMessage();
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                // One-to-one chats show the message digest with emoji converted, then parsed as
                // HTML.
                CharSequence content = MessageUtils.getMessageDigest(lastMessage, (mContext));
                SpannableString spanString = new SpannableString(Html.fromHtml(EmojiSpans.toEmojiSpannable(mContext, content).toString()));
                tvMessage.setText(spanString, TextView.BufferType.SPANNABLE);
            } else {
                // Group chats prefix received messages with the sender's name and branch, taken
                // from message attributes. For example, name "A" and branch "B" give "A-B:hello".
                // Sent messages, or messages with no name, get no prefix.
                String name = lastMessage.getStringAttribute("name", "");
                String branchName = lastMessage.getStringAttribute("branchName", "");
                StringBuffer buffer = new StringBuffer();

                if (lastMessage.direct() == EMMessage.Direct.RECEIVE && !TextUtils.isEmpty(name)) {
                    buffer.append(name);
                    buffer.append(TextUtils.isEmpty(branchName) ? "" : "-" + branchName);
                    buffer.append(":");
                }
                buffer.append(EmojiSpans.toEmojiSpannable(mContext, MessageUtils.getMessageDigest(lastMessage, (mContext))).toString());
                CharSequence content = buffer.toString();
                SpannableString spanString = new SpannableString(Html.fromHtml(content.toString()));
                tvMessage.setText(spanString, TextView.BufferType.SPANNABLE);
            }
            MessageUtils.setSendFailIcon(mContext, tvMessage, lastMessage);
            tvTime.setText(DateUtil.toRecentDate(lastMessage.getMsgTime()));

        } else {
            // Empty conversations clear the text and time, and pass null so no send-fail icon is
            // left on the row.
            tvMessage.setText("");
            tvTime.setText("");
            MessageUtils.setSendFailIcon(mContext, tvMessage, null);
        }
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConversation(conversations.get(position));
                swipeItem.close();
                openItemCount = 0;
            }
        });
        // Same counter rules as the contact list: up on open and close, down (never below zero) on
        // swipe start and release.
        if (swipeItem.getTag(R.id.swipe_item) == null) {
        swipeItem.setTag(R.id.swipe_item, Boolean.TRUE);
        swipeItem.addSwipeListener(new SwipeListener() {
            @Override
            public void onStartSwipe(ZSwipeItem layout) {
                if (openItemCount > 0) {
                    openItemCount--;
                }
            }

            @Override
            public void onHandRelease(ZSwipeItem layout) {
                if (openItemCount > 0) {
                    openItemCount--;
                }
            }

            @Override
            public void onOpen(ZSwipeItem layout) {
                openItemCount++;
                // Opening a row reports the "Message_LeftSlide" event through the core library
                // callback.
                ImManager.getInstance().getCorelibCallback().onEvent(mContext, "Message_LeftSlide");

            }

            @Override
            public void onClose(ZSwipeItem layout) {
                openItemCount++;
            }

            @Override
            public void onSwipeLayout(ZSwipeItem takeOutLayout, int h, int v) {

            }

            @Override
            public void onSwipeMoved(ZSwipeItem takeOutLayout, float xvel, float yvel) {

            }
        });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting happens before super.notifyDataSetChanged so the redraw shows the new order.
        Collections.sort(conversations, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo conversation1, ConversationInfo conversation2) {
                int result = compareConversations(conversation1, conversation2);
                return result;
            }

            // group chats first, then newest last message first
            public int compareConversations(ConversationInfo conversation1, ConversationInfo conversation2) {
                // Two groups compare equal when either has no last message. One-to-one chats must
                // have a last message, because the else branch reads its time without a null
                // check.
                if (conversation1.getType() == EMConversation.EMConversationType.GroupChat && conversation2.getType() == EMConversation.EMConversationType.GroupChat) {
                    if (conversation1.getLastMessage() != null && conversation2.getLastMessage() != null) {
                        long time1 = conversation1.getLastMessage().getMsgTime();
                        long time2 = conversation2.getLastMessage().getMsgTime();
                        // Descending by time, e.g. 200 sorts before 100. Comparing instead of
                        // subtracting avoids long-to-int overflow.
                        return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
                    }
                    return 0;
                } else if (conversation1.getType() == EMConversation.EMConversationType.GroupChat &&
                        conversation2.getType() != EMConversation.EMConversationType.GroupChat) {
                    return -1;
                } else if (conversation1.getType() != EMConversation.EMConversationType.GroupChat &&
                        conversation2.getType() == EMConversation.EMConversationType.GroupChat) {
                    return 1;
                } else {
                    long time1 = conversation1.getLastMessage().getMsgTime();
                    long time2 = conversation2.getLastMessage().getMsgTime();
                    return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
                }
            }
        });
        super.notifyDataSetChanged();
    }

    /**
     * Records the delete event, deletes the conversation, removes the matching contact entry, then
     * asks the fragment to refresh.
     */
    private void deleteConversation(ConversationInfo conversationInfo) {
        ImManager.getInstance().getCorelibCallback().onEvent(mContext, "Message_delete");
        MessageHandler.getInstance().deleteConversation2(conversationInfo.getUserName());
        String userName = conversationInfo.getUserName();
        // An empty or "admin" user name maps to id 0 so parseLong gets digits.
        if (TextUtils.isEmpty(userName) || TextUtils.equals("admin", userName)) {
            userName = "0";
        }
        ContactManager.getInstance().deleteContactById(NumberParser.parseLong(userName));
        // listener comes from the constructor and is called on every delete, so it must not be
        // null.
        listener.refresh();
    }

}
