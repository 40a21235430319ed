package com.quanotor.partner.fragment.homepage;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quanotor.partner.common_lib.TodoMessage;

import java.util.List;

/**
 * Receives the messages that NavigationActivity loads (NIM recent contacts and to-do messages), so
 * the home screen can show the newest ones.
 */
public interface HomeDataListener {

    void onMessagesLoaded(List<RecentContact> imMessages, List<TodoMessage> todoMessages);
}
