/*
 * Turns plain text into a SpannableStringBuilder in which web addresses open a viewer and 11-digit
 * mobile numbers open the dialer when tapped. Each match gets a SpannableClickable span over its
 * exact range, and the text itself is not changed.
 */
package com.quanotor.partner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.quanotor.partner.widget.spannable.SpannableClickable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {

    /**
     * Null or empty text gives an empty builder. Any exception while matching is printed, and the
     * spans set so far are kept.
     */
    public static SpannableStringBuilder linkify(final String text) {
        final SpannableStringBuilder builder;
        if (!TextUtils.isEmpty(text)) {
            builder = new SpannableStringBuilder(text);
            try {
                Pattern websitePattern = Pattern
                        .compile("(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*");
                Matcher websiteMatcher = websitePattern.matcher(text);
                while (websiteMatcher.find()) {
                    final String url = websiteMatcher.group();
                    if (!TextUtils.isEmpty(url)) {
                        builder.setSpan(new SpannableClickable() {

                            @Override
                            public void onClick(View widget) {
                                Uri uri = Uri.parse(url);
                                Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Passes this app's package name to the browser as the application
                                // id.
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                context.startActivity(intent);
                            }
                        }, websiteMatcher.start(), websiteMatcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more, as in 13812345678.
                // These spans are set after the URL spans and are not checked against them.
                Pattern phonePattern = Pattern
                        .compile("[1][34578][0-9]{9}");
                Matcher phoneMatcher = phonePattern.matcher(text);
                while (phoneMatcher.find()) {
                    final String phone = phoneMatcher.group();
                    if (!TextUtils.isEmpty(phone)) {
                        builder.setSpan(new SpannableClickable() {

                            @Override
                            public void onClick(View widget) {
                                Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                // NEW_TASK lets the dial screen start even when the widget's
                                // context is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, phoneMatcher.start(), phoneMatcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            builder = new SpannableStringBuilder();
        }

        return builder;
    }
}
