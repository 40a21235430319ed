package com.quanotor.module_base.utils;

/** The article text helpers of HtmlTextUtil under the names some screens use. */
public class StringUtils2 {

    public static String extractFirstImageUrl(String html) {
        return HtmlTextUtil.getFirstImageUrl(html);
    }

    public static String getSummary(String html, int maxLength) {
        return HtmlTextUtil.getSummary(html, maxLength);
    }
}
