package com.quanotor.partner.jpush;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts that push messages raise and screens clear, and the notification id shown for
 * each push type, so a screen can clear its notification. Kept for the life of the process.
 */
public class JPushManager {

    private static final Map<String, Integer> notificationIds = new HashMap<>();

    private static int messageCount;
    private static int abortTimeCount;
    private static int waitingDealCount;
    private static int receivedCustomerCount;
    private static int distributionCount;
    private static int customerInfoCount;
    private static int sourceErrorCount;
    private static int sellCustomerCount;
    private static int dynamicCount;
    private static int dynamicMessageCount;
    private static int notificationCount;
    private static int pointCount;
    private static int bannerItemCount;
    private static int hxCount;
    private static int scoreCount;
    private static int clickCount;

    /**
     * Remembers the notification shown for a push type; a later one of the same type replaces it.
     */
    public static synchronized void putNotification(String type, int notificationId) {
        notificationIds.put(type, notificationId);
    }

    /**
     * The id of the last notification of this type, or 0 when none is shown.
     */
    public static synchronized int getNotificationId(String type) {
        Integer id = notificationIds.get(type);
        return id == null ? 0 : id;
    }

    public static synchronized void removeNotification(String type) {
        notificationIds.remove(type);
    }

    public static int getMessageCount() { return messageCount; }

    public static void setMessageCount(int count) { messageCount = count; }

    public static int getAbortTimeCount() { return abortTimeCount; }

    public static void setAbortTimeCount(int count) { abortTimeCount = count; }

    public static int getWaitingDealCount() { return waitingDealCount; }

    public static void setWaitingDealCount(int count) { waitingDealCount = count; }

    public static int getReceivedCustomerCount() { return receivedCustomerCount; }

    public static void setReceivedCustomerCount(int count) { receivedCustomerCount = count; }

    public static int getDistributionCount() { return distributionCount; }

    public static void setDistributionCount(int count) { distributionCount = count; }

    public static int getCustomerInfoCount() { return customerInfoCount; }

    public static void setCustomerInfoCount(int count) { customerInfoCount = count; }

    public static int getSourceErrorCount() { return sourceErrorCount; }

    public static void setSourceErrorCount(int count) { sourceErrorCount = count; }

    public static int getSellCustomerCount() { return sellCustomerCount; }

    public static void setSellCustomerCount(int count) { sellCustomerCount = count; }

    public static int getDynamicCount() { return dynamicCount; }

    public static void setDynamicCount(int count) { dynamicCount = count; }

    public static int getDynamicMessageCount() { return dynamicMessageCount; }

    public static void setDynamicMessageCount(int count) { dynamicMessageCount = count; }

    public static int getNotificationCount() { return notificationCount; }

    public static void setNotificationCount(int count) { notificationCount = count; }

    public static int getPointCount() { return pointCount; }

    public static void setPointCount(int count) { pointCount = count; }

    public static int getBannerItemCount() { return bannerItemCount; }

    public static void setBannerItemCount(int count) { bannerItemCount = count; }

    public static int getHxCount() { return hxCount; }

    public static void setHxCount(int count) { hxCount = count; }

    public static int getScoreCount() { return scoreCount; }

    public static void setScoreCount(int count) { scoreCount = count; }

    public static int getClickCount() { return clickCount; }

    public static void setClickCount(int count) { clickCount = count; }
}
