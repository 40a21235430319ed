package com.quanotor.im.common.util.string;

/** Text helpers of the IM kit. */
public class StringUtil {

    /** True for null and for text of no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
