package com.quanotor.partner.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.quanotor.partner.UserUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.utils.ToastUtils;

/**
 * App updates: compares a version name ("1.2.10") with the installed one, and downloads a new APK through the
 * system DownloadManager (its notification opens the installer when it is done).
 */
public class ApkDownloader {

    /** True when version is higher than the installed version, compared part by part as numbers. */
    public static boolean isNewerVersion(String version) {
        return compare(version, AppInfoManager.getInstance().getVersionName()) > 0;
    }

    public static boolean needUpdate(String version) {
        return isNewerVersion(version);
    }

    public static boolean isNewVersion(String version) {
        return isNewerVersion(version);
    }

    /** True when the installed version is below minVersion (e.g. an ad needs a newer app). */
    public static boolean isVersionTooLow(String minVersion) {
        return isNewerVersion(minVersion);
    }

    /**
     * Starts the download of the APK at url. status 0 is an optional update; any other status is a forced one,
     * which the forced-update screen downloads while the user waits for it.
     */
    public static long download(Context context, String url, int status) {
        if (status != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("newVersion", UserUtils.getLatestVersion(context));
            bundle.putString("apkUrl", url);
            Arouter.getInstance().go(context, "/DialogForceUpdateFragment/DialogForceUpdateFragment", bundle);
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("伙伴经纪人");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Without external storage DownloadManager keeps the file in its own cache.
        if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "partner.apk");
        }
        long id = manager.enqueue(request);
        ToastUtils.show(context, "新版本开始下载");
        return id;
    }

    /** Negative, zero or positive as a is lower, equal or higher than b; a missing or malformed version is lowest. */
    static int compare(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b) ? 0 : -1;
        }
        if (TextUtils.isEmpty(b)) {
            return 1;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
