package com.quanotor.partner.message.statistics;

/**
 * Analytics event ids of the message tab.
 */
public class MessageEvents {
    public static final String CLICK_REMIND = "message_click_remind";
    public static final String CLICK_CHAT = "message_click_chat";
    public static final String CLICK_ALL_READ = "message_click_all_read";
}
