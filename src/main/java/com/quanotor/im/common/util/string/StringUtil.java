package com.quanotor.im.common.util.string;

/**
 * Text checks of the IM helpers.
 */
public class StringUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }
}
