package com.quanotor.partner.utils;

import android.content.Context;

import com.quanotor.partner.http.NonoException;

/** Reports a failed request: the network-error toast and a log line (LogUtils.handleException). */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static void handleException(Context context, NonoException exception) {
        LogUtils.handleException(context, exception);
    }
}
