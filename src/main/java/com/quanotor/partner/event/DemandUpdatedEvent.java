package com.quanotor.partner.event;

import android.content.Context;
import com.quanotor.partner.umlibrary.UmengInterface;
import java.util.Map;

public class DemandUpdatedEvent {
    public DemandUpdatedEvent() {
    }

    /** Reports an analytics event with its parameters (e.g. the time spent on the page). */
    public static void report(Context context, String eventId, Map params) {
        UmengInterface.getAnalytics().onEvent(context, eventId, params);
    }

    public static void reportEvent(Context context, String eventId, Map params) {
        report(context, eventId, params);
    }

    public static void track(Context context, String eventId, Map params) {
        report(context, eventId, params);
    }

    public static void trackEvent(Context context, String eventId, Map params) {
        report(context, eventId, params);
    }
}
