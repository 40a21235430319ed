package com.quanotor.im;

/**
 * 友盟事件
 */

public interface UmengEvent {
    //----- 消息红点相关
    // 消息提醒列表的点击量
    String IM_ALERT_MESSAGE_DETAIL = "IM_Alert_Message_Detail";
    // 消息红点的点击量
    String IM_ALERT_MESSAGE_CLICK_UNREAD = "IM_Alert_Message_Click_Unread";
    //----- 消息通知
    // 通知详情进入的量
    String MESSAGE_CLICK_NOTIFICATION_DETAIL = "Message_Click_Notification_Detail";
    // ---- 进入人-人消息列表
    String IM_RECENT_CONTRACT_PERSON_MESSAGE = "IM_Recent_Contract_Person_Message";
    // ---- 进入获客/委托消息列表
    String IM_RECENT_CONTRACT_ESTATE_MESSAGE = "IM_Recent_Contract_Estate_Message";
    // ---- 进入客户消息列表
    String IM_RECENT_CONTRACT_CUSTOMER_MESSAGE = "IM_Recent_Contract_Customer_Message";


}
