/*
 * Force-update dialog that starts the APK download through AppUpdateUtils.downloadApk, using the
 * URL and version from the intent extras. An AsyncTask then polls DownloadManager every 200 ms to
 * drive the progress bar. The poll loop writes the mCurrentByte, mMaxByte and mDownStatus fields
 * and reads the query filtered by the download ID in reference. On success, or when the download
 * row disappears, the loop finishes the dialog. On failure, or when a paused download can no
 * longer be found, it shows a toast and starts FinishActivity.
 */
package com.quanotor.partner.view.mine.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.quanotor.partner.R;
import com.quanotor.partner.utils.AppUpdateUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.login.activity.FinishActivity;

import java.math.BigInteger;

/**
 * 强制升级弹出对话框
 */
public class DialogForceUpdateActivity extends Activity {

    /**
     * Both defaults are replaced in onCreate by the newVersion and apkUrl intent extras.
     */
    private String mNewVersion = "-1";
    private String mApkUrl = "";
    private ProgressBar mPbState;
    private int mCurrentByte = 0;
    private int mMaxByte = 0;

    private int mDownStatus = 0;
    private DownloadManager mDownloadManager;
    private DownloadManager.Query query = new DownloadManager.Query();
    /**
     * Holds -1 when downloadApk queued nothing; in that case no polling starts and the dialog is
     * not closed by this class.
     */
    private long reference = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force_update);
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        mNewVersion = getIntent().getStringExtra("newVersion");
        mApkUrl = getIntent().getStringExtra("apkUrl");
        mPbState = (ProgressBar) findViewById(R.id.pb_force_update_state);
        // Prevents a touch outside the dialog from dismissing it, so the forced update cannot be
        // skipped that way.
        setFinishOnTouchOutside(false);
        reference = AppUpdateUtils.downloadApk(this, mApkUrl, mNewVersion, -1);
        if (-1 != reference) {
            query.setFilterById(reference);//设置过滤条件为下载ID
            //启动更新进度条刷新
            updateProgressBar();
        }
    }

    private void updateProgressBar() {
        AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                boolean isGoing = true;
                while (isGoing) {
                    Cursor cur = mDownloadManager.query(query);
                    if (cur != null && cur.moveToFirst()) {
                        mCurrentByte = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        mMaxByte = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        mDownStatus = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        cur.close();

                        // Records whether DownloadManager reported a real total before the
                        // fallback below overwrites mMaxByte.
                        boolean totalKnown = mMaxByte > 0;
                        // When the total is unknown but 500 bytes have arrived, mMaxByte becomes
                        // 500, so the bar shows 100 while the status still decides when the
                        // download is complete.
                        if (mMaxByte <= 0 && mCurrentByte != 0) {
                            mMaxByte = mCurrentByte;
                        }

                        // 主线程中更新UI
                        BigInteger currentByte = new BigInteger(mCurrentByte + "");
                        // BigInteger keeps currentByte * 100 from overflowing an int. For example,
                        // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
                        BigInteger maxByte = new BigInteger(mMaxByte + "");
                        BigInteger bi100 = new BigInteger("100");
                        // currentByte * 100 / maxByte
                        BigInteger rate = currentByte.multiply(bi100).divide(maxByte);
                        // publishProgress delivers the percentage to onProgressUpdate on the main
                        // thread.
                        publishProgress(rate.intValue());

                        // Reaching the total counts as success only when the total was really
                        // known, so the fallback maximum above cannot end the loop by itself.
                        if (totalKnown && mCurrentByte == mMaxByte) {
                            mDownStatus = DownloadManager.STATUS_SUCCESSFUL;
                        }

                        switch (mDownStatus) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                isGoing = false;
                                // Success closes the dialog without starting FinishActivity.
                                finish();
                                break;
                            case DownloadManager.STATUS_FAILED:
                                mDownloadManager.remove(reference); //获取到下载失败的状态，释放当前失败的downloadid
                                isGoing = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShortToast(DialogForceUpdateActivity.this, R.string.error_download);
                                    }
                                });
                                FinishActivity.start(DialogForceUpdateActivity.this);
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                //断开下载，有可能下载新版本失败,先判断一下当前的下载信息是否已经被移除
                                if (AppUpdateUtils.findDownloadId(DialogForceUpdateActivity.this, mApkUrl) == -1) {
                                    isGoing = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShortToast(DialogForceUpdateActivity.this, R.string.error_download);
                                        }
                                    });
                                    FinishActivity.start(DialogForceUpdateActivity.this);
                                }
                                break;
                            // Pending and running statuses keep the loop polling.
                            default:
                                break;
                        }
                    } else {
                        // A null or empty cursor means the download row no longer exists, so
                        // polling stops and the dialog closes.
                        if (cur != null) {
                            cur.close();
                        }
                        isGoing = false;
                        finish();
                    }

                    // The 200 ms sleep runs after every pass, including the last one, and sets the
                    // polling rate.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // values[0] is the 0–100 percentage computed in doInBackground.
                mPbState.setProgress(values[0]);
                super.onProgressUpdate(values);
            }
        };
        asyncTask.execute();
    }
}
