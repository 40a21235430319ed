package com.quanotor.im.api.model.chatroom;

import com.quanotor.im.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天室自定义选项
 */

public class ChatRoomSessionCustomization implements Serializable {

    // 该聊天室支持的操作
    public ArrayList<BaseAction> actions;
}
