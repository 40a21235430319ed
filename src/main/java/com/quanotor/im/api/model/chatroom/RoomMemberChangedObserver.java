/*
 * Declares callbacks for a chat-room member joining or leaving.
 */
package com.quanotor.im.api.model.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 聊天室成员变化通知
 */

public interface RoomMemberChangedObserver {

    void onRoomMemberIn(ChatRoomMember member);

    void onRoomMemberExit(ChatRoomMember member);
}
