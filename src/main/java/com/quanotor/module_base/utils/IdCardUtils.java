/*
 * Validates form input: email by a regular expression, phone numbers through PhoneUtils.isMobile,
 * and identity numbers by an 18-character pattern plus a weighted checksum over the first 17
 * digits.
 */
package com.quanotor.module_base.utils;

import java.util.regex.Pattern;

/** Checks of contact and identity numbers typed into the forms. */
public class IdCardUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isPhoneNumber(String text) {
        return PhoneUtils.isMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** An 18-character mainland identity number whose last character is its check code. */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard.trim()).matches()) {
            return false;
        }
        // Uppercasing lets a typed lowercase x match the 'X' in CHECK_CODES; the pattern has
        // already ensured the first 17 characters are digits.
        String id = idCard.trim().toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 picks the expected last character, e.g. a sum of 24 gives 24
        // % 11 = 2 and CHECK_CODES.charAt(2) is 'X'.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
