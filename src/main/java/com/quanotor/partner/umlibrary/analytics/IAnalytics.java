/*
 * Analytics hooks: activity resume and pause, page start and end by view name, and events by id
 * with optional extra values.
 */
package com.quanotor.partner.umlibrary.analytics;

import android.content.Context;

import java.util.Map;

/**
 * 统计工具
 */
public interface IAnalytics {

    void onResume(Context context);

    void onPause(Context context);

    void onPageStart(String viewName);

    void onPageEnd(String viewName);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, Map map);
}
