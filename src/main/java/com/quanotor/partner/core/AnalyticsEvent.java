/*
 * Holds the string ids of analytics events as constants, each a fixed id such as
 * homepage_click_Search that callers hand to the analytics reporter; the class only groups these
 * strings and is never instantiated.
 */
package com.quanotor.partner.core;

/** Ids of the analytics events sent from the main screen, the home page and its menus. */
public final class AnalyticsEvent {
    public static final String AD_CLICK = "homepage_click_Advertising";
    public static final String AD_DISMISS = "homepage_close_Advertising";
    public static final String FUNCTION_MENU_CLICK = "homepage_click_FunctionMenu";
    public static final String CONTACT_CLICK = "homepage_click_Contacts";
    public static final String SEARCH_CLICK = "homepage_click_Search";
    public static final String CIRCLE_TAB_CLICK = "homepage_click_CircleTab";
    /**
     * This id is the only one here without the homepage_ prefix that the other click events share.
     */
    public static final String CIRCLE_ITEM_CLICK = "Circle_click_head";
    public static final String PERFORMANCE_DATA_CLICK = "homepage_click_PerformanceData";
    public static final String PERFORMANCE_PERIOD_CLICK = "homepage_click_PerformancePeriod";
    public static final String PERFORMANCE_DETAIL_CLICK = "homepage_click_PerformanceDetail";
    public static final String MESSAGE_CLICK = "homepage_click_Notification";
    public static final String ADD_MENU_CLICK = "homepage_click_AddMenu";
    public static final String ADD_MENU_ITEM_CLICK = "homepage_click_AddMenuItem";

    /**
     * The private constructor leaves the constants as the class's only use.
     */
    private AnalyticsEvent() {
    }
}
