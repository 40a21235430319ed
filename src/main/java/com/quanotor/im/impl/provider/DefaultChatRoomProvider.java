/*
 * Implements ChatRoomProvider by forwarding every call, with its arguments unchanged, to the
 * ChatRoomMemberCache singleton. The class keeps no state of its own, so all caching, remote
 * loading and callback timing come from that cache.
 */
package com.quanotor.im.impl.provider;

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.quanotor.im.api.model.SimpleCallback;
import com.quanotor.im.api.model.chatroom.ChatRoomProvider;
import com.quanotor.im.impl.cache.ChatRoomMemberCache;

import java.util.List;

public class DefaultChatRoomProvider implements ChatRoomProvider {
    @Override
    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        // A plain synchronous lookup that may return null. This method starts no load of its own;
        // fetchMember is the path for loading a member remotely.
        return ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, account);
    }

    @Override
    public void fetchMember(String roomId, String account, SimpleCallback<ChatRoomMember> loadCallback) {
        ChatRoomMemberCache.getInstance().fetchMember(roomId, account, loadCallback);
    }

    @Override
    public void fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit, SimpleCallback<List<ChatRoomMember>> callback) {
        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, type, time, limit, callback);
    }
}
