/*
 * Wraps the chat SDK for sending messages, listing conversations and marking them read, and
 * handles the SDK's message callbacks. Each of the six typed send methods builds an SDK message,
 * applies a chat type when one is given, and passes it to sendMessage2. sendMessage2 copies
 * extension entries onto the message as attributes and sends it only if it has a sender id.
 * getConversationList returns five fixed-id entries first, then the other one-to-one conversations
 * newest first, then one entry per group. onMessageReceived writes sender profile attributes into
 * ContactManager, then routes the batch to NotificationHelper or to the ImManager helper's
 * foreground or background handler, and finally posts it as a sticky EventBus event.
 */
package com.ixvivel.im_sdk.chat;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.ConversationInfo;
import com.ixvivel.im_sdk.model.ImMember;
import com.ixvivel.im_sdk.model.MessageList;
import com.quanotor.module_base.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives chat SDK message callbacks, mirrors sender profile attributes into ContactManager and
 * routes incoming messages to notifications and a sticky EventBus event.
 */
public class MessageHandler implements EMMessageListener {

    private static final String logTag = MessageHandler.class.getSimpleName();

    /**
     * Declared volatile so that a thread reading a non-null reference in getInstance also sees the
     * fully constructed object, which double-checked locking relies on.
     */
    private static volatile MessageHandler instance = null;
    public MessageHandler() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from creating two instances. The
     * constructor is public, so objects made with new are separate from this shared one.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }

        return instance;
    }

    /**
     * A null or empty map adds no attributes, and each entry is stored as a string attribute. A
     * message whose sender id is null or empty is only logged and never sent, and the caller gets
     * no signal of that.
     */
    public void sendMessage2(EMMessage message, Map<String, String> extension) {
        if (extension != null && !extension.isEmpty()) {
            Iterator keyIterator = extension.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                message.setAttribute(key, extension.get(key));
            }

        }
        if (TextUtils.isEmpty(message.getFrom())) {
            Log.e(logTag, "Message fromId is null");
        } else {
            EMClient.getInstance().chatManager().sendMessage(message);
        }

    }

    /**
     * Maps the integer codes 1, 2 and 3 to single, group and room chat. Any other code yields
     * null, which the send methods read as "leave the message's chat type as created".
     */
    public ChatType getChatType(int type) {
        ChatType chatType = null;
        switch (type) {
            case 1:
                chatType = ChatType.Chat;
                break;
            case 2:
                chatType = ChatType.GroupChat;
                break;
            case 3:
                chatType = ChatType.ChatRoom;
        }
        return chatType;
    }

    /**
     * This is the pattern every send method follows: build the message with the SDK factory and
     * stop if it returns null, set the chat type only when it is non-null, then delegate to
     * sendMessage2 for attributes and the sender check.
     */
    public void sendTextMessage(String content, String toChatUsername, ChatType chatType, Map<String, String> extension) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (message != null) {
            if (chatType != null) {
                message.setChatType(chatType);
            }
            this.sendMessage2(message, extension);
        }
    }

    /**
     * length is passed straight through as the duration argument of the SDK's voice factory.
     */
    public void sendVoiceMessage(String filePath, int length, String toChatUsername, ChatType chatType, Map<String, String> extension) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        if (message != null) {
            if (chatType != null) {
                message.setChatType(chatType);
            }
            this.sendMessage2(message, extension);
        }
    }

    /**
     * thumbPath names a separate preview image file, and length goes to the factory's duration
     * argument.
     */
    public void sendVideoMessage(String videoPath, String thumbPath, int length, String receiverUsername, ChatType type, Map<String, String> attributes) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, length, receiverUsername);
        if (message != null) {
            if (type != null) {
                message.setChatType(type);
            }

            this.sendMessage2(message, attributes);
        }
    }

    /**
     * isOriginalImage is forwarded as the factory's original-image flag.
     */
    public void sendImageMessage(String filePath, boolean isOriginalImage, String toChatUsername, ChatType chatType, Map<String, String> extension) {
        EMMessage message = EMMessage.createImageSendMessage(filePath, isOriginalImage, toChatUsername);
        if (message != null) {
            if (chatType != null) {
                message.setChatType(chatType);
            }
            this.sendMessage2(message, extension);
        }
    }

    public void sendLocationMessage(String locationAddress, double latitude, double longitude, String toChatUsername, ChatType chatType, Map<String, String> extension) {
        // The factory takes latitude, longitude and then the address, while this method takes the
        // address first, so keep the argument order in mind when editing either side.
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        if (message != null) {
            if (chatType != null) {
                message.setChatType(chatType);
            }
            this.sendMessage2(message, extension);
        }
    }

    public void sendFileMessage(String filePath, String toChatUsername, ChatType chatType, Map<String, String> extension) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        if (message != null) {
            if (chatType != null) {
                message.setChatType(chatType);
            }

            this.sendMessage2(message, extension);
        }
    }

    /**
     * Passing true also removes the conversation's stored messages, not just the conversation
     * entry.
     */
    public void deleteConversation2(String conversationId) {
        EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
    }

    /**
     * Built fresh on each call from the SDK's current state, so every caller gets a new list and
     * nothing is cached here.
     */
    public List<ConversationInfo> getConversationList() {
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> conversationList = new ArrayList<>();
        // The lock on the SDK's map is held only while the pairs are collected, so the sort and
        // the later lookups run without it.
        synchronized(conversationMap) {
            Iterator conversationIterator = conversationMap.values().iterator();

            while(conversationIterator.hasNext()) {
                EMConversation conversation = (EMConversation)conversationIterator.next();
                // Conversations with no loaded messages are skipped, because getLastMessage would
                // have nothing to read a time from. The pair key is the last message's timestamp
                // and is used only for sorting.
                if (conversation.getAllMessages().size() != 0) {
                    EMMessage msg = conversation.getLastMessage();
                    conversationList.add(new Pair<Long, EMConversation>(msg.getMsgTime(), conversation));
                }
            }
        }

        // If sorting throws, the stack trace is printed and the pairs keep the map's iteration
        // order.
        try {
            this.sortConversationsByTime(conversationList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Five placeholders always fill indexes 0 to 4, in the order 3333333333333333333,
        // 5555555555555555555, 6666666666666666666, 7777777777777777777, 999999999999999999,
        // whether or not a conversation with that id exists. The loop below fills them by index,
        // so the add order here and the index checks there must change together.
        ConversationInfo systemInfo = new ConversationInfo();
        systemInfo.setUserName(String.valueOf(3333333333333333333L));
        ConversationInfo noticeInfo = new ConversationInfo();
        noticeInfo.setUserName(String.valueOf(7777777777777777777L));
        ConversationInfo serviceInfo = new ConversationInfo();
        serviceInfo.setUserName(String.valueOf(5555555555555555555L));
        ConversationInfo gift = new ConversationInfo();
        gift.setUserName(String.valueOf(6666666666666666666L));
        ConversationInfo follow = new ConversationInfo();
        follow.setUserName(String.valueOf(999999999999999999L));
        List<ConversationInfo> chats = new ArrayList<>();
        chats.add(systemInfo);
        chats.add(serviceInfo);
        chats.add(gift);
        chats.add(noticeInfo);
        chats.add(follow);
        Iterator pairIterator = conversationList.iterator();

        // Pairs arrive newest first. A fixed-id conversation fills its placeholder in place, so
        // the first five entries never reorder by time. Any other non-group conversation with a
        // non-empty id is appended, which keeps time order. Group conversations are left out here
        // because the group list below adds them. Example: A at time 300, the 5555555555555555555
        // conversation at 200 and B at 100 give the five placeholders with the second one filled,
        // followed by A and then B.
        while(pairIterator.hasNext()) {
            Pair<Long, EMConversation> sortItem = (Pair)pairIterator.next();
            EMConversation sortedConversation = sortItem.second;

            if (sortedConversation.conversationId().equals(String.valueOf(3333333333333333333L))) {
                chats.get(0).updateFrom(sortedConversation);
            } else if (sortedConversation.conversationId().equals(String.valueOf(5555555555555555555L))) {
                chats.get(1).updateFrom(sortedConversation);
            } else if (sortedConversation.conversationId().equals(String.valueOf(6666666666666666666L))) {
                chats.get(2).updateFrom(sortedConversation);
            } else if (sortedConversation.conversationId().equals(String.valueOf(7777777777777777777L))) {
                chats.get(3).updateFrom(sortedConversation);
            } else if (sortedConversation.conversationId().equals(String.valueOf(999999999999999999L))) {
                chats.get(4).updateFrom(sortedConversation);
            } else if (!TextUtils.isEmpty(sortedConversation.conversationId()) && sortedConversation.getType()
                    != EMConversation.EMConversationType.GroupChat) {
                chats.add(new ConversationInfo(sortedConversation));
            }
        }

        // Groups come from the group manager in its own order, not by time. Calling
        // getConversation with create set to true gives every group an entry, even one without
        // local messages. A null group list adds nothing.
        List<EMGroup> emGroups = EMClient.getInstance().groupManager().getAllGroups();
        if (emGroups != null) {
            Iterator groupIterator = emGroups.iterator();
            while(groupIterator.hasNext()) {
                EMGroup group = (EMGroup) groupIterator.next();
                EMConversation groupConversation = EMClient.getInstance().chatManager().
                        getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, true);
                chats.add(new ConversationInfo(groupConversation));
            }
        }

        return chats;
    }

    /**
     * Sorts in place by descending timestamp. For example, times 100 and 200 return 1, which puts
     * 200 first. Equal times return 0, and because Collections.sort is stable they keep their
     * relative order. Comparing with == and > avoids subtracting longs and casting the difference
     * to int.
     */
    private void sortConversationsByTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else {
                    return con2.first.longValue() > con1.first.longValue() ? 1 : -1;
                }
            }
        });
    }

    /**
     * Marks every message in the conversation as read; if the lookup gives null, nothing happens.
     */
    public void markConversationRead(String conversationId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Uses the same lookup as markConversationRead but marks only the one message id.
     */
    public void markMessageRead(String conversationId, String messageId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markMessageAsRead(messageId);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        Log.i(logTag, "收到消息");
        if (messages != null && !messages.isEmpty()) {
            // Reassigned for every message from that message's preference, so after the loop it
            // reflects only the last message read, or the one where a break stopped the loop.
            boolean needNotify = false;
            // Set once any message in the batch comes from the 6666666666666666666 or
            // 999999999999999999 id, and never cleared.
            boolean needToNotify = false;
            // a handled push extension skips the notification step below
            boolean pushHandled = false;
            for (int i = 0; i < messages.size(); i++) {
                EMMessage message = messages.get(i);

                String avatUrl = message.getStringAttribute("avatUrl", "");
                String name = message.getStringAttribute("name", "");
                String branchName = message.getStringAttribute("branchName", "");

                // When the sender is "admin" the recipient id is used instead, so an admin-sent
                // message is keyed by the other party. The chosen id must be numeric text for
                // Long.parseLong.
                long memberId = Long.parseLong(TextUtils.equals(message.getFrom(), "admin") ? message.getTo() : message.getFrom());

                ImMember member = ContactManager.getInstance().getContact(memberId);

                // Reads a per-recipient preference keyed by the message's to id, with a default of
                // -1. Only a stored 1 sets needNotify, which later suppresses the foreground and
                // background handlers. The cast expects the stored value to be an Integer.
                Object obj = PreferenceStore.get(ImManager.getInstance().getContext(), message.getTo(), -1);
                needNotify = ((Integer) obj).intValue() == 1;

                // 自定义的消息需要特殊处理下
                if (!message.getFrom().equals(String.valueOf(6666666666666666666L))
                        && !message.getFrom().equals(String.valueOf(3333333333333333333L))
                        && !message.getFrom().equals(String.valueOf(5555555555555555555L))
                        && !message.getFrom().equals(String.valueOf(7777777777777777777L))
                        && !message.getFrom().equals(String.valueOf(999999999999999999L))) {
                    // Runs for every sender except the five fixed ids. Missing attributes come
                    // back as "", and those empty values replace whatever was stored before,
                    // because the fields are set unconditionally.
                    if (member == null) {  // 数据库为null 则插入
                        member = new ImMember();
                    }
                    member.setMemberId(Long.parseLong(TextUtils.equals(message.getFrom(), "admin") ? message.getTo() : message.getFrom()));
                    member.setMemberName(name);
                    member.setMemberAvatar(avatUrl);
                    member.setMemberBranchName(branchName);

                    Log.i(logTag, "开始更新插入 用户数据 = "+avatUrl+"||"+name+"||"+branchName);

                    // Called for both new and already-stored members.
                    ContactManager.getInstance().saveContact(member);
                }
                // 自定义的消息需要特殊处理下
                if (message.getFrom().equals(String.valueOf(6666666666666666666L))) {
                    needToNotify = true;
                    // "none" is the default when the em_apns_ext attribute is missing. Any other
                    // value goes to NotificationHelper, and the break ends the loop, so later
                    // messages in the batch get no contact update or preference read.
                    String sound = message.getStringAttribute("em_apns_ext", "none");

                    if (!sound.equals("none")) {
                        NotificationHelper.getInstance().handlePushMessage(sound, message.getFrom(), message.getMsgId());
                        pushHandled = true;
                        break;
                    }
                }

                // Behaves like the branch above for this id, including setting needToNotify.
                if (message.getFrom().equals(String.valueOf(999999999999999999L))) {
                    needToNotify = true;
                    String sound = message.getStringAttribute("em_apns_ext", "none");
                    if (!sound.equals("none")) {
                        NotificationHelper.getInstance().handlePushMessage(sound, message.getFrom(), message.getMsgId());
                        pushHandled = true;
                        break;
                    }
                }

                // This id and 7777777777777777777 below handle a push attribute the same way but
                // do not set needToNotify, so a message from them without one falls through to the
                // preference and foreground checks.
                if (message.getFrom().equals(String.valueOf(3333333333333333333L))) {
                    String sound = message.getStringAttribute("em_apns_ext", "none");
                    if (!sound.equals("none")) {
                        NotificationHelper.getInstance().handlePushMessage(sound, message.getFrom(), message.getMsgId());
                        pushHandled = true;
                        break;
                    }
                }

                if (message.getFrom().equals(String.valueOf(7777777777777777777L))) {
                    String sound = message.getStringAttribute("em_apns_ext", "none");
                    if (!sound.equals("none")) {
                        NotificationHelper.getInstance().handlePushMessage(sound, message.getFrom(), message.getMsgId());
                        pushHandled = true;
                        break;

                    }
                }
            }

            // Dispatch order: a handled push skips both helpers. Otherwise needToNotify sends the
            // whole batch to the background handler whatever the app state. Otherwise a stored 1
            // skips both helpers, and failing that the foreground check chooses. Example: one
            // message from a regular sender, preference -1, app in front, goes to
            // onForegroundMessages.
            if (!pushHandled) {
                if (needToNotify) {
                    ImManager.getInstance().getHelper().onBackgroundMessages(messages);
                } else if (!needNotify) {
                    if (!EasyUtils.isAppRunningForeground(ImManager.getInstance().getContext())) {
                        EMLog.d(logTag, "app is running in backgroud");
                        ImManager.getInstance().getHelper().onBackgroundMessages(messages);
                    } else {
                        EMLog.d(logTag, "app is running in front");
                        ImManager.getInstance().getHelper().onForegroundMessages(messages);
                    }
                }
            }
            // Posted for every non-empty batch, including ones handled as push. EventBus keeps the
            // latest sticky MessageList, so a subscriber that registers later still receives this
            // batch.
            EventBus.getDefault().postSticky(new MessageList(messages));
        }
    }

    /**
     * Every command message goes to NotificationHelper, including one without the attribute, which
     * passes "none", whereas onMessageReceived skips that value.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        Log.i(logTag, "收到透传消息");
        for (int i = 0; i < messages.size(); ++i) {
            EMMessage message = messages.get(i);
            String sound = message.getStringAttribute("em_apns_ext", "none");
            NotificationHelper.getInstance().handlePushMessage(sound, message.getFrom(), message.getMsgId());
        }
    }

    /**
     * Read receipts, like the delivery receipts and message changes below, are only logged and
     * update no state.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        Log.i(logTag, "收到已读确认");
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        Log.i(logTag, "收到送达回执");
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        Log.i(logTag, "收到消息改变");
    }
}
