/*
 * Handles DownloadManager completion broadcasts only for the download whose ID equals
 * BaseApplication.lastTime, and ignores all others. It reads that download's row and acts on its
 * status. A failed or paused download shows a toast and may start FinishActivity, depending on
 * AppUpdateUtils.isUpdateAvailable for the new version name and on the pause reason. A successful
 * download whose byte count matches its total is opened with an ACTION_VIEW intent for the package
 * installer, and then FinishActivity is started.
 */
package com.quanotor.partner.view.mine;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.utils.AppUpdateUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.login.activity.FinishActivity;

public class UpdateReceiver extends BroadcastReceiver {
    private DownloadManager downloadManager = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the extra, this is -1, which passes the next check only if lastTime also holds
        // -1.
        long myDownID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (myDownID == BaseApplication.lastTime) {

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(myDownID);
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);
            // An empty cursor, such as one for a download that was removed, skips all status
            // handling and only closes the cursor.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        ToastUtils.showShortToast(context, R.string.error_download);
                        if (!AppUpdateUtils.isUpdateAvailable(BaseApplication.instance.getNewVersionName())) {
                            FinishActivity.start(context);
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        ToastUtils.showShortToast(context, R.string.error_pause);
                        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        // A pause that is waiting for a network or queued for Wi-Fi never starts
                        // FinishActivity. Any other pause reason does so when no update is
                        // reported as available.
                        if (!AppUpdateUtils.isUpdateAvailable(BaseApplication.instance.getNewVersionName()) && reason != DownloadManager.PAUSED_WAITING_FOR_NETWORK
                                && reason != DownloadManager.PAUSED_QUEUED_FOR_WIFI) {
                            FinishActivity.start(context);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        int size = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int totalSzie = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // A successful status with fewer bytes than the total, e.g. 900 of 1000,
                        // is reported as a failed download and finishes the flow.
                        if (size != totalSzie) {
                            ToastUtils.showShortToast(context, R.string.error_download);
                            FinishActivity.start(context);
                        } else {
                            String uri_string = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Intent apkIntent = new Intent();
                            apkIntent.setAction(Intent.ACTION_VIEW);
                            // NEW_TASK is required because the intent is started from a receiver's
                            // Context, which is not an activity.
                            apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            apkIntent.setDataAndType(Uri.parse(uri_string), "application/vnd.android.package-archive");
                            try {
                                context.startActivity(apkIntent);
                                FinishActivity.start(context);
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showShortToast(context, R.string.fail_install);
                                e.printStackTrace();
                            }
                        }
                        break;

                }
            }
            // The cursor is closed on every path inside the ID check, whether or not a row was
            // found.
            c.close();
        }
    }
}
