package com.quanotor.partner.widget.timeselector;

/** Holds the text checks under the name Utils.StringUtils. */
public final class Utils {
    private Utils() {
    }

    public static class StringUtils extends com.quanotor.partner.widget.timeselector.util.StringUtils {
    }
}
