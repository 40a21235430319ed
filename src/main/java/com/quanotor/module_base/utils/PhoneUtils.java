package com.quanotor.module_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/** Phone actions of the contact screens: a call (after the CALL_PHONE permission was granted) and a text message. */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Places a call to the number; nothing happens for an empty number. */
    public static void call(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim())));
    }

    public static void callPhone(Context context, String phoneNumber) {
        call(context, phoneNumber);
    }

    public static void dial(Context context, String phoneNumber) {
        call(context, phoneNumber);
    }

    /** Opens the messaging app on a new message to the number. */
    public static void sendSms(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber.trim())));
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
