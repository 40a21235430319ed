/*
 * Implements IAnalytics over MobclickAgent. Lifecycle and page calls pass straight through, while
 * both onEvent overloads attach the user fields held in UmengInterface's static userId, roleName,
 * officeName and userName. Each event also carries an "info" attribute joining office, role and
 * user name with a timestamp from formatNow and, for the map overload, the caller's pairs.
 * Exceptions while building or sending an event are logged under the tag "event" and not rethrown.
 */
package com.quanotor.partner.umlibrary.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.quanotor.partner.umlibrary.UmengInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PartnerAnalytics implements IAnalytics {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String formatNow() {
        // SimpleDateFormat is not thread-safe, so formatting is serialized on the shared instance
        // in case events arrive from several threads.
        synchronized (sdf) {
            return sdf.format(new Date(System.currentTimeMillis()));
        }
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStart(String viewName) {
        MobclickAgent.onPageStart(viewName);
    }

    @Override
    public void onPageEnd(String viewName) {
        MobclickAgent.onPageEnd(viewName);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        Map map = new HashMap(1);
        // Only non-empty user fields become attributes; an empty or null one is left out of the
        // map.
        if (!TextUtils.isEmpty(UmengInterface.userId)) {
            map.put("userId", UmengInterface.userId);
        }
        if (!TextUtils.isEmpty(UmengInterface.roleName)) {
            map.put("roleName", UmengInterface.roleName);
        }
        if (!TextUtils.isEmpty(UmengInterface.officeName)) {
            map.put("officeName", UmengInterface.officeName);
        }
        if (!TextUtils.isEmpty(UmengInterface.userName)) {
            map.put("userName", UmengInterface.userName);
        }
        try {
            // String concatenation writes unset fields as "null". For officeName "A", roleName
            // "B", userName "C" and userId "7", this gives "ABC  (date:<now>;userId:7)".
            map.put("info", UmengInterface.officeName + UmengInterface.roleName + UmengInterface.userName + "  (date:" + formatNow() + ";userId:" + UmengInterface.userId + ")");
            if (map.size() > 0) {
                MobclickAgent.onEvent(context, eventId, map);
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        } catch (Exception e) {
            Log.e("event", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onEvent(Context context, String eventId, Map map) {
        if (map == null) {
            map = new HashMap(1);
        } else {
            // Copying keeps the user and info keys added below out of the caller's map.
            map = new HashMap(map);
        }
        StringBuilder sb = new StringBuilder();
        Set entries;
        Iterator iterator;
        try {
            entries = map.entrySet();
            String key;
            String value;
            iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry1 = (Map.Entry) iterator.next();
                // Keys and values are cast to String. A non-String entry throws, is logged, and
                // leaves sb with only the pairs appended before it.
                key = (String) entry1.getKey();
                value = (String) entry1.getValue();
                // For {"page": "home"} this produces "page:home;", which trim leaves unchanged.
                sb.append(key + ":" + value);
                sb.append(";");
            }
        } catch (Exception e) {
            Log.e("event", String.valueOf(e.getMessage()));
        }
        try {
            String str = "";
            if (sb.toString() != null) {
                if (!TextUtils.equals("null", sb.toString())) {
                    str = sb.toString().trim();
                }
            }
            if (!TextUtils.isEmpty(UmengInterface.userId)) {
                // These keys are added to a copy of the caller's map after the pairs string is built.
                // They overwrite any same-named caller entries.
                map.put("userId", UmengInterface.userId);
            }
            if (!TextUtils.isEmpty(UmengInterface.roleName)) {
                map.put("roleName", UmengInterface.roleName);
            }
            if (!TextUtils.isEmpty(UmengInterface.officeName)) {
                map.put("officeName", UmengInterface.officeName);
            }
            if (!TextUtils.isEmpty(UmengInterface.userName)) {
                map.put("userName", UmengInterface.userName);
            }
            // Unlike the other overload, this uses "data:" and puts the pairs first, e.g. "ABC
            // (page:home;data:<now>;userId:7)".
            map.put("info", UmengInterface.officeName + UmengInterface.roleName + UmengInterface.userName + "  (" + str + "data:" + formatNow() + ";userId:" + UmengInterface.userId + ")");
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception e) {
            Log.e("event", String.valueOf(e.getMessage()));
        }

    }

}
