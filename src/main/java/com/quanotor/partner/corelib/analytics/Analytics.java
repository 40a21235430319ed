package com.quanotor.partner.corelib.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's usage events and page visits to the analytics service (Umeng MobclickAgent). The screens call
 * it under several names; each event is one MobclickAgent.onEvent with the event id and, where given, its attributes.
 */
public class Analytics {

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** The attributes' values are sent as their text. */
    public void onEvent(Context context, String eventId, Map<String, ?> attributes) {
        Map<String, String> texts = new java.util.HashMap<>();
        for (Map.Entry<String, ?> entry : attributes.entrySet()) {
            texts.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MobclickAgent.onEvent(context, eventId, texts);
    }

    /** An event whose attributes are numbers or other values. */
    public void onEvent(Context context, String eventId, HashMap<String, Object> values) {
        MobclickAgent.onEventObject(context, eventId, values);
    }

    public void onEventWithParams(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    /** An event whose attributes are numbers or other values (sent as their text). */
    public void trackEventWithParams(Context context, String eventId, Map<String, ?> attributes) {
        onEvent(context, eventId, attributes);
    }

    public void onEventWithMap(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public void trackEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public void track(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public void track(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public void trackSimpleEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /** An activity comes to the front (session start). */
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /** A page (a fragment, by name) is shown. */
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onPageStart(Object fragment) {
        onFragmentResume(fragment);
    }

    public void onPageEnd(Object fragment) {
        onFragmentPause(fragment);
    }

    /** A fragment is shown: a page named by its class. */
    public void onFragmentResume(Object fragment) {
        onPageStart(fragment.getClass().getSimpleName());
    }

    public void onFragmentPause(Object fragment) {
        onPageEnd(fragment.getClass().getSimpleName());
    }
}
