package com.quanotor.partner.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

/** MIME type of a downloaded file for the "open with" intent, and the contact-text checks of the feedback form. */
public class MimeTypeUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$|^(0\\d{2,3}-?)?\\d{7,8}$");

    /** The type for the file's extension, e.g. "report.pdf" gives "application/pdf"; unknown extensions give the wildcard type. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0 && dot < name.length() - 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** A mainland mobile number (11 digits starting with 1) or a landline with an optional area code. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }
}
