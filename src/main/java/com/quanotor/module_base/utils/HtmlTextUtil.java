package com.quanotor.module_base.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns the HTML of a message or an article into display text, a short plain-text summary, or its first image. */
public class HtmlTextUtil {
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    /** The HTML rendered as styled text; "" for null. */
    public static CharSequence fromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html);
    }

    public static CharSequence getHtmlText(String html) {
        return fromHtml(html);
    }

    /** The text of the HTML without tags, cut to maxLength characters. */
    public static String getSummary(String html, int maxLength) {
        String text = fromHtml(html).toString().replaceAll("\\s+", " ").trim();
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** The src of the first img tag, or "" when there is none. */
    public static String getFirstImageUrl(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        Matcher matcher = IMG_SRC.matcher(html);
        return matcher.find() ? matcher.group(1) : "";
    }
}
