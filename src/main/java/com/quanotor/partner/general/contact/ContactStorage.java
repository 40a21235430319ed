package com.quanotor.partner.general.contact;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.common_lib.BrokerContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts the user opened lately, kept per user on the device, most recent first. The
 * contacts list shows them beside the ones from the server.
 */
public class ContactStorage {
    private static final String PREFS = "broker_contacts";

    public static List<BrokerContactsBean> getContacts(Context context) {
        String json = prefs(context).getString(key(context), null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<BrokerContactsBean> contacts = new Gson().fromJson(json, new TypeToken<List<BrokerContactsBean>>() {
        }.getType());
        return contacts == null ? new ArrayList<BrokerContactsBean>() : contacts;
    }

    /**
     * Puts the contact first, marked as recently clicked; an earlier entry with the same user id
     * is dropped. A null contact is ignored.
     */
    public static void save(Context context, BrokerContactsBean contact) {
        if (contact == null || contact.getUserId() == null) {
            return;
        }
        List<BrokerContactsBean> contacts = getContacts(context);
        contacts.remove(contact);
        contact.setIsRecentClick(1);
        contacts.add(0, contact);
        prefs(context).edit().putString(key(context), new Gson().toJson(contacts)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(Context context) {
        return "recent_" + UserUtils.getUserId(context);
    }
}
