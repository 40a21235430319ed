/*
 * Takes the first character of a string as an uppercase index letter for alphabetical grouping,
 * with a fallback for any character that is not an ASCII letter.
 */
package com.quanotor.partner.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class LetterUtils {


    /**
     * "abc" gives "A". "3x", "0x", "张" or an empty string gives defaultFirstLetter.
     */
    public static String getFirstLetterOrDefault(String inputStr, String defaultFirstLetter) {
        String firstLetter = defaultFirstLetter;
        if (!TextUtils.isEmpty(inputStr)) {
            String inputFirstLetter = inputStr.substring(0, 1);
            // The regex tests a single character, so only A–Z and a–z match; letters outside ASCII
            // fall back.
            String regex = "^[A-Za-z]+$";
            boolean isLetter = Pattern.compile(regex).matcher(inputFirstLetter).matches();
            if (isLetter) {
                firstLetter = inputFirstLetter.toUpperCase();
            } else if ("0".equals(inputFirstLetter)) {
                firstLetter = defaultFirstLetter;
            }
        }
        return firstLetter;
    }

    /**
     * Same rule with the fixed fallback "定位", used for empty input and for every non-letter first
     * character; "beta" gives "B".
     */
    public static String getSortKey(String sourceStr) {
        String key;
        if (TextUtils.isEmpty(sourceStr)) {
            key = "定位";
        } else {
            String firstLetter = sourceStr.substring(0, 1);
            String regex = "^[A-Za-z]+$";
            boolean isLetter = Pattern.compile(regex).matcher(firstLetter).matches();
            if (isLetter) {
                key = firstLetter.toUpperCase();
            } else if ("0".equals(firstLetter)) {
                key = "定位";
            } else {
                key = "定位";
            }

        }

        return key;
    }


}
