/*
 * Keeps the chat room members that the IM SDK returns, grouped by room id and then by account, in
 * one process-wide instance. Both fetch methods send their request with a Saver, which merges a
 * successful result into the map before it passes the answer on. As a result, getChatRoomMember
 * already sees those members when the caller's callback runs. Entries are only added or replaced,
 * never removed, and lookups never reach the server.
 */
package com.quanotor.im.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.quanotor.im.api.model.SimpleCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat room members fetched from the IM server in this run, by room and account.
 */
public class ChatRoomMemberCache {

    private static final ChatRoomMemberCache INSTANCE = new ChatRoomMemberCache();

    /**
     * Maps each room id to a map of account to member; a member with the same account replaces the
     * earlier entry.
     */
    private final Map<String, Map<String, ChatRoomMember>> rooms = new ConcurrentHashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return INSTANCE;
    }

    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = rooms.get(roomId);
        // Returns null when the room or the account was never fetched.
        return members == null ? null : members.get(account);
    }

    public void fetchMember(String roomId, String account, final SimpleCallback<ChatRoomMember> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, Collections.singletonList(account))
                .setCallback(new Saver(roomId) {
                    @Override
                    void done(boolean success, List<ChatRoomMember> result, int code) {
                        if (callback != null) {
                            // For a single account, the caller gets the first member returned, or
                            // null when the list is null or empty, together with the SDK's code.
                            callback.onResult(success, result == null || result.isEmpty() ? null : result.get(0), code);
                        }
                    }
                });
    }

    public void fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit, final SimpleCallback<List<ChatRoomMember>> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, time, limit)
                .setCallback(new Saver(roomId) {
                    @Override
                    void done(boolean success, List<ChatRoomMember> result, int code) {
                        if (callback != null) {
                            callback.onResult(success, result, code);
                        }
                    }
                });
    }

    /** Keeps the fetched members of the room, then hands the answer on. */
    private abstract class Saver extends RequestCallbackWrapper<List<ChatRoomMember>> {
        private final String roomId;

        Saver(String roomId) {
            this.roomId = roomId;
        }

        abstract void done(boolean success, List<ChatRoomMember> result, int code);

        @Override
        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
            // A success code with a null list counts as a failure, so nothing is stored and done
            // reports false.
            boolean success = code == ResponseCode.RES_SUCCESS && result != null;
            if (success) {
                Map<String, ChatRoomMember> members = rooms.get(roomId);
                if (members == null) {
                    members = new ConcurrentHashMap<>();
                    rooms.put(roomId, members);
                }
                for (ChatRoomMember member : result) {
                    members.put(member.getAccount(), member);
                }
            }
            // Runs after the merge and also on failure, so the caller's callback runs whether or
            // not any members were stored.
            done(success, result, code);
        }
    }
}
