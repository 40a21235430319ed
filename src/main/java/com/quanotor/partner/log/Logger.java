package com.quanotor.partner.log;

import android.util.Log;

/**
 * The app's logging facade: every method writes one line through android.util.Log under the tag "partner".
 * The (Object) forms log the object's text; the (String, Object...) forms format the message with the arguments
 * (or, with a message that holds no format specifiers, append them).
 */
public class Logger {
    public static final String TAG = "partner";

    private Logger() {
    }

    private static String text(Object message) {
        return String.valueOf(message);
    }

    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        if (message != null && message.contains("%")) {
            try {
                return String.format(message, args);
            } catch (RuntimeException ignored) {
                // not a format string: fall through and join the parts
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    public static void d(Object message) {
        Log.d(TAG, text(message));
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(Object message) {
        d(message);
    }

    public static void debug(String message, Object... args) {
        d(message, args);
    }

    public static void i(Object message) {
        Log.i(TAG, text(message));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void info(Object message) {
        i(message);
    }

    public static void info(String message, Object... args) {
        i(message, args);
    }

    public static void e(Object message) {
        Log.e(TAG, text(message));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Object message) {
        e(message);
    }

    public static void error(String message, Object... args) {
        e(message, args);
    }

    public static void log(Object message) {
        d(message);
    }

    public static void log(String message, Object... args) {
        d(message, args);
    }

    public static void logFormat(Object message) {
        d(message);
    }

    public static void logFormat(String message, Object... args) {
        d(message, args);
    }

    public static void printFormat(String message, Object... args) {
        d(message, args);
    }

    public static void logObject(Object message) {
        d(message);
    }

    public static void printObject(Object message) {
        d(message);
    }

    public static void logText(Object message) {
        d(message);
    }

    public static void print(Object message) {
        d(message);
    }

    public static void print(String message, Object... args) {
        d(message, args);
    }

    /** Logs the message under the given tag instead of the default one. */
    public static void logWithTag(String tag, Object message) {
        Log.d(tag, text(message));
    }

    /** Logs a JSON text, indented when it parses as an object or array. */
    public static void json(String json) {
        String out = json;
        try {
            if (json != null && json.trim().startsWith("{")) {
                out = new org.json.JSONObject(json).toString(2);
            } else if (json != null && json.trim().startsWith("[")) {
                out = new org.json.JSONArray(json).toString(2);
            }
        } catch (org.json.JSONException ignored) {
            // not JSON: log it as it is
        }
        Log.d(TAG, String.valueOf(out));
    }

    public static void logJson(String json) {
        json(json);
    }

    public static void printJson(String json) {
        json(json);
    }
}
