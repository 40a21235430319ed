/*
 * Wraps a list of EMMessage objects; the list is stored and returned by reference, not copied.
 */
package com.ixvivel.im_sdk.model;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * immessage list
 */
public class MessageList{
    List<EMMessage> messages;

    public MessageList(List<EMMessage> list){
        this.messages = list;
    }

    public List<EMMessage>getMessages(){
        return this.messages;
    }
}
