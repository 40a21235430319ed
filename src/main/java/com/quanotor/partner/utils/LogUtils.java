/*
 * All eight log methods have empty bodies, so nothing is logged through them. handleException
 * still shows a toast. The other two helpers format stack frame details.
 */
package com.quanotor.partner.utils;

import android.content.Context;

import com.quanotor.partner.http.NonoException;

public class LogUtils {

    private static final String SEPARATOR = ",\n";

    public static void logVerbose(String className, String message) {
    }

    public static void logVerbose(String message) {
    }

    public static void logDebug(String className, String message) {
    }

    public static void logDebug(String message) {
    }

    public static void logInfo(String className, String message) {
    }

    public static void logInfo(String message) {
    }

    public static void logError(String className, String message) {
    }

    public static void logError(String message) {
    }

    /**
     * Shows the network-error toast, then hands the display message to logError, which does
     * nothing; exception must be non-null.
     */
    public static void handleException(Context context, NonoException exception) {
        ToastUtils.showNetworkError(context, exception);
        logError(exception.getDisplayMessage());
    }

    /**
     * The dot is escaped because split takes a regex, and the part before the first dot is
     * returned. "Foo.java" gives "Foo". A frame with no file name gives null, which throws here.
     */
    public static String getSimpleFileName(StackTraceElement traceElement) {
        String[] fileNameParts = traceElement.getFileName().split("\\.");
        return fileNameParts[0];
    }

    /**
     * Produces "[ threadID=1,\nthreadName=main,\n…lineNumber=42 ] ". The thread fields describe
     * the current thread, not the one where the frame was recorded.
     */
    public static String buildStackTraceInfo(StackTraceElement traceElement) {
        StringBuilder builder = new StringBuilder();
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();

        String fileName = traceElement.getFileName();
        String className = traceElement.getClassName();
        String methodName = traceElement.getMethodName();
        int lineNumber = traceElement.getLineNumber();

        builder.append("[ ");
        builder.append("threadID=" + threadId).append(SEPARATOR);
        builder.append("threadName=" + threadName).append(SEPARATOR);
        builder.append("fileName=" + fileName).append(SEPARATOR);
        builder.append("className=" + className).append(SEPARATOR);
        builder.append("methodName=" + methodName).append(SEPARATOR);
        builder.append("lineNumber=" + lineNumber).append(" ] ");

        return builder.toString();
    }

}
