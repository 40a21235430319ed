/*
 * Declares chat-room member lookups: a getter that returns a member by room and uid, plus two
 * fetches that deliver a single member or a list through SimpleCallback.
 */
package com.quanotor.im.api.model.chatroom;

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.quanotor.im.api.model.SimpleCallback;

import java.util.List;

/**
 * 聊天室状态Provider
 */

public interface ChatRoomProvider {

    ChatRoomMember getChatRoomMember(String roomId, String uid);

    void fetchMember(String roomId, String account, SimpleCallback<ChatRoomMember> callback);

    void fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit, SimpleCallback<List<ChatRoomMember>> callback);
}
