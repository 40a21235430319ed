/*
 * Decides whether a newer app version exists and gets its APK onto the device for installation.
 * downloadApk first asks findDownloadId for a pending, running or resumable paused DownloadManager
 * entry for the URL. Only when there is none does it look at saved copies of partner_<version>.apk
 * in the public Downloads folder and in the app's files folder. A copy that parses as an archive
 * goes to the package installer when isUpdateAvailable says the version is newer; the public copy
 * must also pass isSignedAsInstalled. Otherwise the copies are deleted and a fresh download is
 * enqueued, and its ID is stored in BaseApplication.app_download_id.
 */
package com.quanotor.partner.utils;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.http.format.AppInfo;
import com.quanotor.partner.view.login.activity.FinishActivity;

import java.io.File;
import java.util.Arrays;

/**
 * 更新工具类
 */
public class AppUpdateUtils {

    /**
     * 检查是否需要更新。
     *
     * @return 如果 newVersionName 比当前版本高，则返回 true，否则返回 false。
     */
    public static boolean isUpdateAvailable(String newVersionName) {
        // Both version names are split on dots and compared one numeric segment at a time,
        // leftmost first, and the first unequal segment decides. For current "1.2.3" and new
        // "1.10", 1 equals 1, then 2 is less than 10, so the result is true. A segment that is not
        // an integer makes Integer.parseInt throw NumberFormatException.
        String[] currentVersionName = AppInfo.getInstance().getVersionName().split("\\.");
        String[] vName = newVersionName.split("\\.");
        int len = Math.min(currentVersionName.length, vName.length);
        for (int i = 0; i < len; i++) {
            if (Integer.parseInt(currentVersionName[i]) > Integer.parseInt(vName[i])) {
                return false;
            } else if (Integer.parseInt(currentVersionName[i]) < Integer.parseInt(vName[i])) {
                return true;
            }
        }
        // All shared segments are equal, so the longer name counts as newer only when it is the
        // new one: current "1.2" against "1.2.0" gives true, while "1.2.0" against "1.2", or two
        // equal names, give false.
        if (currentVersionName.length < vName.length) {
            return true;
        }
        return false;
    }

    /**
     * Returns the ID, narrowed to int, of a DownloadManager entry already fetching url, or -1 when
     * there is none. Pending and running entries are scanned first, then paused ones; a later
     * match overwrites an earlier one, so a matching paused entry wins over a running one.
     */
    public static int findDownloadId(Context context, String url) {
        int downloadId = -1;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // OR-ing the status flags makes one query return both pending and running entries.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
        Cursor cursor = manager.query(query);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                if (url.equals(uri)) {
                    downloadId = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                }
            }

            cursor.close();

            // The same Query object is reused with only its status filter changed, so this second
            // pass sees paused entries alone.
            query.setFilterByStatus(DownloadManager.STATUS_PAUSED);
            cursor = manager.query(query);
            int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            while (cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                int reason = cursor.getInt(columnReason);
                int columnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
                // A paused entry is kept only when it belongs to url and its pause reason is 1, 2
                // or 3. Every other paused entry, including those for other URLs, is removed from
                // DownloadManager during this scan.
                if (url.equals(uri) && (reason == 3 || reason == 2 || reason == 1)) {
                    downloadId = cursor.getInt(columnId);
                } else {
                    manager.remove(cursor.getInt(columnId));
                }
            }

            cursor.close();
        }
        return downloadId;
    }

    /**
     * Returns the ID of an existing or newly enqueued download, or -1 when a saved APK was handed
     * to the installer instead.
     */
    public static long downloadApk(Context context, String url, String newVersionName, int iconResId) {
        DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = findDownloadId(context, url);
        // Saved files are checked only when no download for url is in progress; otherwise the
        // existing download's ID is returned untouched.
        if (downloadId == -1) {
            boolean isCreate = true;
            PackageManager packageManager = context.getPackageManager();

            //判断文件是否存在
            String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/partner_" + newVersionName + ".apk";
            File file = new File(apkPath);
            String localApkPath = context.getFilesDir().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/partner_" + newVersionName + ".apk";
            File localFile = new File(localApkPath);
            // The public copy is read with GET_SIGNATURES and dropped unless isSignedAsInstalled
            // accepts it; the files-folder copy is only parsed, with no signature flags.
            if (file.exists() || localFile.exists()) {
                PackageInfo pInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                if (pInfo != null && !isSignedAsInstalled(context, pInfo)) {
                    pInfo = null;
                }
                PackageInfo pLocalInfo = packageManager.getPackageArchiveInfo(localApkPath, 0);
                // Neither copy parses as a usable archive, so both are deleted and isCreate stays
                // true, which leads to a fresh download below.
                if (pInfo == null && pLocalInfo == null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                } else if (pInfo != null && AppUpdateUtils.isUpdateAvailable(newVersionName)) {
                    //跳转到更新界面
                    isCreate = false;
                    // When both copies are valid the public one is preferred: the other is deleted
                    // and the installer opens this file. isUpdateAvailable compares the given
                    // version name with the running app, not with the archive's own version.
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    try {
                        // FinishActivity is launched only if startActivity did not throw. When no
                        // activity handles the install intent, the trace is printed and no
                        // download starts, because isCreate is already false.
                        context.startActivity(intent);
                        FinishActivity.launch(context);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                } else if (pLocalInfo != null && AppUpdateUtils.isUpdateAvailable(newVersionName)) {
                    //更新存在
                    isCreate = false;
                    // Same steps as the branch above, for the files-folder copy; reached only when
                    // the public copy was rejected.
                    if (file.exists()) {
                        file.delete();
                    }
                    //跳转到更新界面
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
                    try {
                        context.startActivity(intent);
                        FinishActivity.launch(context);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }else {
                    // Reached when a copy is valid but isUpdateAvailable is false: both copies are
                    // deleted and a new download is still enqueued.
                    if(file.exists()){
                        file.delete();
                    }
                    if(localFile.exists()){
                        localFile.delete();
                    }
                }
            }

            if (isCreate) {
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // With external storage mounted, the APK goes to the public Downloads folder under
                // the name checked above, and any leftover file there is deleted first.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "partner_" + newVersionName + ".apk");
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "partner_" + newVersionName + ".apk");
                } else {
                    // Otherwise the destination is a path directly under the app's files folder,
                    // parsed into a Uri for setDestinationUri.
                    String path = context.getFilesDir().getAbsolutePath() + "/partner_" + newVersionName + ".apk";
                    File tempFile = new File(path);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    request.setDestinationUri(Uri.parse(path));
                }
                request.setTitle("伙伴经纪人");
                downloadId = downloadmanager.enqueue(request);
                // The new ID is also stored in the static BaseApplication.app_download_id.
                BaseApplication.app_download_id = downloadId;
            }
        }
        return downloadId;
    }

    /**
     * True only when the archive has this app's package name and at least one signature, and its
     * signature array equals the installed package's element by element, in order. If the
     * installed package cannot be found, the result is false.
     */
    private static boolean isSignedAsInstalled(Context context, PackageInfo archiveInfo) {
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
