/*
 * Keeps a synchronized list of chat-room member observers and tells them, on the main thread, that
 * a member joined or left. The lock guards registration. Each delivery copies the list under the
 * same lock, then calls onRoomMemberIn or onRoomMemberExit on each observer in the copy.
 */
package com.quanotor.im.api.model.chatroom;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室成员变动通知器
 */

public class ChatRoomMemberChangedObservable {

    /**
     * Bound to the main looper, so all observer callbacks run on the UI thread, whatever thread
     * calls notifyMemberChange.
     */
    private Handler uiHandler;
    private List<RoomMemberChangedObserver> observers;

    public ChatRoomMemberChangedObservable(Context context) {
        observers = new ArrayList<RoomMemberChangedObserver>();
        uiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Null is ignored. add does not check for duplicates, so registering twice gives two callbacks
     * per change, and each unregister removes one copy.
     */
    public synchronized void registerObserver(RoomMemberChangedObserver o, boolean register) {
        if (o == null) {
            return;
        }

        if (register) {
            observers.add(o);
        } else {
            observers.remove(o);
        }
    }

    public synchronized void notifyMemberChange(final ChatRoomMember member, final boolean in) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<RoomMemberChangedObserver> snapshot;
                synchronized (ChatRoomMemberChangedObservable.this) {
                    // Copying under the lock lets observers register or unregister from inside
                    // their callbacks. The list is read when the Runnable runs, not when it was
                    // posted.
                    snapshot = new ArrayList<RoomMemberChangedObserver>(observers);
                }
                if (in) {
                    for (RoomMemberChangedObserver observer : snapshot) {
                        observer.onRoomMemberIn(member);
                    }
                } else {
                    for (RoomMemberChangedObserver observer : snapshot) {
                        observer.onRoomMemberExit(member);
                    }
                }
            }
        });
    }
}
