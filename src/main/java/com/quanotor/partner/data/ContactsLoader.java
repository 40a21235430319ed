package com.quanotor.partner.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanotor.partner.common_lib.ContactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the phone's contacts (name and number of every phone entry) on a background thread as soon as it is created,
 * and hands them, sorted by index letter and pinyin, to the listener on the main thread. Each contact carries its
 * index letter (pinyin: "A".."Z", or "#" for names that do not start with a letter or Chinese character), its full
 * pinyin without tones ("zhangsan") and its initials ("zs"), which the contact pages filter on.
 */
public class ContactsLoader {

    /** The customer form's listener. */
    public interface OnContactsLoadedListener {
        void onContactsLoaded(List<ContactBean> contacts);
    }

    /** The housing form's listener. */
    public interface ContactsLoadListener {
        void message(List<ContactBean> contacts);
    }

    /** The business module's listener. */
    public interface Callback {
        void onContactsLoaded(List<ContactBean> contacts);
    }

    private static final Gson GSON = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactsLoader(ContentResolver resolver, final OnContactsLoadedListener listener) {
        load(resolver, new Deliver() {
            @Override
            public void deliver(List<ContactBean> contacts) {
                listener.onContactsLoaded(contacts);
            }
        });
    }

    public ContactsLoader(ContentResolver resolver, final ContactsLoadListener listener) {
        load(resolver, new Deliver() {
            @Override
            public void deliver(List<ContactBean> contacts) {
                listener.message(contacts);
            }
        });
    }

    public ContactsLoader(ContentResolver resolver, final Callback listener) {
        load(resolver, new Deliver() {
            @Override
            public void deliver(List<ContactBean> contacts) {
                listener.onContactsLoaded(contacts);
            }
        });
    }

    private interface Deliver {
        void deliver(List<ContactBean> contacts);
    }

    private void load(final ContentResolver resolver, final Deliver deliver) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContactBean> contacts = query(resolver);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver.deliver(contacts);
                    }
                });
            }
        }, "contacts-loader").start();
    }

    private static List<ContactBean> query(ContentResolver resolver) {
        List<ContactBean> contacts = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cleanNumber(cursor.getString(1));
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    name = number;
                }
                if (seen.add(name + "\n" + number)) {
                    contacts.add(toBean(name, number));
                }
            }
        } catch (RuntimeException e) {
            // no permission or no contacts provider: an empty list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(contacts, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean a, ContactBean b) {
                boolean hashA = "#".equals(a.getPinyin());
                boolean hashB = "#".equals(b.getPinyin());
                if (hashA != hashB) {
                    return hashA ? 1 : -1;
                }
                int byLetter = a.getPinyin().compareTo(b.getPinyin());
                return byLetter != 0 ? byLetter : a.getFullPinyin().compareTo(b.getFullPinyin());
            }
        });
        return contacts;
    }

    /** The number without spaces, dashes or the +86 prefix. */
    private static String cleanNumber(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replaceAll("[\\s-]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        }
        return n;
    }

    private static ContactBean toBean(String name, String number) {
        String full;
        String initials;
        try {
            full = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE).toLowerCase(Locale.US);
            initials = PinyinHelper.getShortPinyin(name).toLowerCase(Locale.US);
        } catch (PinyinException e) {
            full = name.toLowerCase(Locale.US);
            initials = full;
        }
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("number", number);
        json.addProperty("pinyin", toIndexLetter(initials));
        json.addProperty("fullPinyin", full);
        json.addProperty("firstPinyin", initials);
        return GSON.fromJson(json, ContactBean.class);
    }

    /** The index letter of a pinyin string: its first letter in upper case, or "#" when it does not start with a-z. */
    public static String toIndexLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public static String getFirstLetter(String pinyin) {
        return toIndexLetter(pinyin);
    }

    public static String getIndexLetter(String pinyin) {
        return toIndexLetter(pinyin);
    }
}
