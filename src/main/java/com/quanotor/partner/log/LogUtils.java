package com.quanotor.partner.log;

/** Error logging of the detail pages, through {@link Logger} (android.util.Log). */
public final class LogUtils {
    private LogUtils() {
    }

    public static void error(String message) {
        Logger.error(message);
    }
}
