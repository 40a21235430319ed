package com.quanotor.partner.general.update;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.utils.DownloadUtil;

import java.math.BigInteger;

/**
 * 强制更新界面
 */
@Route(path = "/DialogForceUpdateFragment/DialogForceUpdateFragment")
public class DialogForceUpdateFragment extends BaseFragment {


    private DownloadManager downloadManager;
    private ProgressBar progressBar;
    private String newVersion = "-1";
    private String apkUrl = "";
    private int bytesSoFar = 0;
    private int totalSize = 0;
    private int status = 0;
    private DownloadManager.Query query = new DownloadManager.Query();
    private long downloadId = -1;
    private AsyncTask<Void, Integer, Void> pollingTask;
    public static final int PERMISSION_REQUEST_CODE = 123;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_force_update;
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findView(R.id.pb_force_update_state);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.update_version);
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        newVersion = getArguments().getString("newVersion");
        apkUrl = getArguments().getString("apkUrl");
        // This is a forced update, so touching outside must not dismiss it.
        getActivity().setFinishOnTouchOutside(false);
        checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Enqueuing happens only after the storage permission callback for
            // PERMISSION_REQUEST_CODE. A returned id of -1 means nothing was queued, so no polling
            // starts.
            downloadId = DownloadUtil.enqueue(getActivity(),apkUrl,newVersion,-1);
            if (-1 != downloadId) {
                query.setFilterById(downloadId);
                startDownloadPolling();
            }
        }
    }

    @Override
    protected void initListeners() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling ends with the screen; the download itself goes on.
        if (pollingTask != null) {
            pollingTask.cancel(false);
        }
    }

    private void startDownloadPolling() {
        // Taken here: off the main thread the fragment may already be detached.
        final Activity activity = getActivity();
        pollingTask = new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                boolean downloading = false;
                // The loop runs until `downloading` becomes true or the screen is destroyed.
                // `downloading` becomes true on success, on failure, on a pause that
                // verifyDownload answers with -1, or when the query returns no row.
                while (!downloading && !isCancelled()) {
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        bytesSoFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        cursor.close();
                        // When no positive total size is reported but bytes have arrived, the
                        // total is taken to be the bytes so far. The percentage then reads 100,
                        // but only a reported total ends the download by the equality check below.
                        // For example, a total of -1 with 5000 bytes gives a total of 5000 and
                        // progress 100.
                        boolean totalKnown = totalSize > 0;
                        if (totalSize <= 0 && bytesSoFar != 0) {
                            totalSize = bytesSoFar;
                        }
                        BigInteger bytes = new BigInteger(bytesSoFar + "");
                        BigInteger bytesMax = new BigInteger(totalSize + "");
                        // The percentage is bytes * 100 / total, computed in BigInteger so the
                        // multiply cannot overflow int. 30,000,000 * 100 would exceed the int
                        // range. 2500 of 10000 gives 25.
                        publishProgress(bytes.multiply(new BigInteger("100")).divide(bytesMax).intValue());
                        // Once the byte count reaches a reported total, the download is treated as
                        // successful whatever status DownloadManager reported.
                        if (totalKnown && bytesSoFar == totalSize) {
                            status = DownloadManager.STATUS_SUCCESSFUL;
                        }

                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                // A paused download keeps being polled unless verifyDownload
                                // returns -1. That case shows the error and closes the activity.
                                if (DownloadUtil.verifyDownload(activity,apkUrl) == -1) {
                                    ToastUtils.showShort(R.string.error_download);
                                    activity.finish();
                                    downloading = true;
                                }
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                activity.finish();
                                downloading = true;
                                break;
                            case DownloadManager.STATUS_FAILED:
                                // A failed entry is removed from DownloadManager before the error
                                // is shown.
                                downloadManager.remove(downloadId);
                                ToastUtils.showShort(R.string.error_download);
                                activity.finish();
                                downloading = true;
                                break;
                            default:
                                break;
                        }
                    } else {
                        // No row for this id means the download is no longer listed, so polling
                        // stops and the activity closes.
                        if (cursor != null) {
                            cursor.close();
                        }
                        activity.finish();
                        downloading = true;
                    }
                    try {
                        // The download is polled every 200 ms.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }


            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the UI thread with a percentage from 0 to 100.
                progressBar.setProgress(values[0]);
                super.onProgressUpdate(values[0]);
            }
        }.execute();
    }
}
