/*
 * Maps a remote file URL to a file with the same last path segment in the public Downloads
 * directory of external storage. That path is used to test whether the file exists, to open it in
 * a viewer app, or to queue a DownloadManager download to it. openDownloadedFile,
 * openLocalFileIfExists and enqueueDownload stop early when storage is not mounted;
 * isFileDownloaded does not check. trackDownloadProgress polls DownloadManager on a background
 * thread, using the id stored on a ListBean, and pushes a percent to a ProgressBar on the UI
 * thread.
 */
package com.quanotor.partner.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanotor.partner.common_lib.ShareFileDownloadBean;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUtils {

    /**
     * 打开手机中已下好的文件
     */
    public static void openDownloadedFile(Context context, ShareFileDownloadBean.ListBean obj) {
        String url = obj.getUrl();
        String fileType = url.substring(url.lastIndexOf("/") + 1);

        // Without mounted storage the method returns without showing any message.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        //以下可能已经下获取了文件名，用file创建名字为文件名的文件对象
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS
                + File.separator + fileType;

        // Unlike openLocalFileIfExists, this method builds the intent without testing whether the
        // file exists.
        File file = new File(filePath);

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        String type = MimeTypeUtils.getMimeType(file);

        intent.setDataAndType(Uri.fromFile(file), type);

        // A viewer is looked up first because startActivity with no matching app would throw
        // ActivityNotFoundException; in that case a toast is shown instead.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "无支持此类格式的应用", Toast.LENGTH_SHORT);
        }

    }

    /**
     * 打开手动下好的本地缓存文件，若文件不存在则显示位文件不存在
     */
    public static void openLocalFileIfExists(Context context, String url) {
        String fileType = url.substring(url.lastIndexOf("/") + 1);

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        //以下可能已经下获取了文件名，用file创建名字为文件名的文件对象
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS
                + File.separator + fileType;

        com.orhanobut.logger.Logger.d((Object) filePath);

        File file = new File(filePath);
        // A missing file shows the "file does not exist" toast and nothing is opened.
        if (!file.exists()) {
            ToastUtils.showToast(context, "文件不存在", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        String type = MimeTypeUtils.getMimeType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "无支持此类格式的应用", Toast.LENGTH_SHORT);
        }

    }


    /**
     * 此文件是否被下载了，本地是否存在
     */
    public static boolean isFileDownloaded(String url) {
        // Uses the same name and path rule as the open methods, but storage state is not checked
        // here.
        String fileType = url.substring(url.lastIndexOf("/") + 1);
        //以下可能已经下获取了文件名，用file创建名字为文件名的文件对象
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS
                + File.separator + fileType;

        return new File(filePath).exists();
    }

    /**
     * 下载此文件
     */
    public static long enqueueDownload(Context context, String url) {
        // url must be non-null, because substring runs before the empty check. The method returns
        // 0 when nothing was queued (empty url or name, or storage not mounted), 1 when the file
        // already exists, and otherwise the id from DownloadManager.enqueue.
        String fileType = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileType)) {
            return 0;
        }

        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return 0;
        }

        //以下可能已经下获取了文件名，用file创建名字为文件名的文件对象
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS
                + File.separator + fileType;

        // An existing file with the same name returns 1, so it is never downloaded again or
        // replaced.
        if (new File(filePath).exists()) {
            return 1;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The destination is Downloads/<name>, the same path the other methods build, which is how
        // isFileDownloaded and the open methods find the result.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileType);
        return downloadManager.enqueue(request);

    }

    /**
     * 检查指定url是否可达
     */
    public static boolean isUrlReachable(String url) {
        HttpURLConnection connection = null;
        boolean rechable = false;
        try {
            // Opens a default GET connection with no timeouts set. It is a network call, so
            // Android forbids it on the main thread.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only status 200 counts as reachable. Any other code, a malformed URL or an I/O
            // failure leaves rechable false.
            rechable = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rechable;

    }

    /**
     * 跟踪listBean下载进度并实时更新进度条
     */
    public static void trackDownloadProgress(final DownloadManager downloadManager, final ShareFileDownloadBean.ListBean listBean, final ProgressBar progressBar) {
        // The loop runs in doInBackground and each percent reaches onProgressUpdate on the UI
        // thread. The task starts at once and no reference to it is kept.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                DownloadManager.Query query = new DownloadManager.Query();
                // listBean must already hold the id returned by enqueueDownload; the query matches
                // only that download.
                query.setFilterById(listBean.getDownloadId());
                boolean downloading = false;
                // The loop repeats while downloading is false and ends once it is set true: when
                // the byte counts match, on STATUS_FAILED, or when no row is found.
                while (!downloading) {
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int downloadedSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        cursor.close();
                        // DownloadManager reports a total of -1 while the size is unknown. Once
                        // bytes arrive, the total is replaced by the received count; for example,
                        // total -1 with 5000 bytes becomes 5000/5000, which gives 100 and ends the
                        // loop.
                        if (totalSize <= 0 && downloadedSize != 0) {
                            totalSize = downloadedSize;
                        }
                        // BigInteger keeps downloaded×100 from overflowing int: 30,000,000 of
                        // 60,000,000 bytes gives 3,000,000,000 before the division, yet the result
                        // is 50.
                        BigInteger currentSize = new BigInteger("" + downloadedSize),
                                fileLength = new BigInteger("" + totalSize);
                        // A zero total gives 0 instead of dividing by zero. The division floors,
                        // so 999 of 1000 bytes gives 99.
                        int percent = fileLength.signum() == 0 ? 0 : currentSize
                                .multiply(new BigInteger("100"))
                                .divide(fileLength).intValue();
                        listBean.setPercent(percent);
                        publishProgress(percent);
                        // Success is detected by matching byte counts, not by status, so a paused
                        // or pending download keeps the loop polling.
                        downloading = downloadedSize == totalSize || status == DownloadManager.STATUS_FAILED;
                    } else {
                        if (cursor != null)
                            cursor.close();
                        // No row, such as an unknown id, ends polling without a final progress
                        // update.
                        downloading = true;
                    }
                    try {
                        // Polls every 200 ms; an interrupt is printed and polling continues.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values[0]);
                // The bar fills completely at 100 only when its max is 100.
                progressBar.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /** Whether the file of url is already in the Downloads directory (same as isFileDownloaded). */
    public static boolean isDownloaded(String url) {
        return isFileDownloaded(url);
    }

    /** Follows the running download of listBean, showing its percent on progressBar (same as trackDownloadProgress). */
    public static void download(DownloadManager downloadManager, ShareFileDownloadBean.ListBean listBean, ProgressBar progressBar) {
        trackDownloadProgress(downloadManager, listBean, progressBar);
    }
}
