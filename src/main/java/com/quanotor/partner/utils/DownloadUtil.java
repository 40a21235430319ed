package com.quanotor.partner.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads of the new APK for the forced-update screen, through the system DownloadManager. */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    /**
     * Queues the APK at url as partner_&lt;version&gt;.apk in the app's Downloads directory, replacing an older copy;
     * without external storage DownloadManager keeps it in its own cache.
     * notificationVisibility is a DownloadManager.Request visibility, or negative for "shown while running and when
     * done". Returns the download id, or -1 when nothing was queued (empty url, no DownloadManager, bad url).
     */
    public static long enqueue(Context context, String url, String version, int notificationVisibility) {
        if (context == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        String fileName = "partner_" + (TextUtils.isEmpty(version) ? "new" : version) + ".apk";
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            File old = new File(dir, fileName);
            if (old.exists()) {
                old.delete();
            }
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(notificationVisibility < 0
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : notificationVisibility);
            if (dir != null) {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            }
            return manager.enqueue(request);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Checks a paused download can go on: -1 when there is no network or the server does not answer url with a
     * success or redirect code, 0 otherwise. Makes a network request, so call it off the main thread.
     */
    public static int verifyDownload(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 400 ? 0 : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
