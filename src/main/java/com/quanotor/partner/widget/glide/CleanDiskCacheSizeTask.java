/*
 * Clears Glide's disk cache off the main thread and queues a memory-cache clear on the main
 * thread. It then sums the byte size of the given files or directories and shows the total,
 * formatted, in resultView. onPreExecute shows progressBar and hides resultView. On success the
 * size appears one second after the task ends. On a RuntimeException the background work posts its
 * own error text and toast, then returns null, which onPostExecute skips.
 */
package com.quanotor.partner.widget.glide;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Arrays;

public class CleanDiskCacheSizeTask extends AsyncTask<File, Long, Long> {

    private final TextView resultView;
    private final ProgressBar progressBar;

    private Context mContext;

    public CleanDiskCacheSizeTask(Context context, TextView resultView, ProgressBar progressBar) {
        this.resultView = resultView;
        this.progressBar = progressBar;
        this.mContext = context;


    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        resultView.setText("Calculating...");
    }

    @Override
    protected Long doInBackground(File... dirs) {
        try {
            // 清理磁盘缓存，内存缓存需在主线程清理
            Glide.get(mContext).clearDiskCache();
            // Glide's clearMemory has to run on the main thread, so it is posted; it may run
            // before or after the size walk below.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(mContext).clearMemory();
                }
            });

            long size = 0;
            for (File dir : dirs) {
                // Publishes the running total before each dir is added, but onProgressUpdate does
                // nothing with it.
                publishProgress(size);
                size += calculateSize(dir);
            }
            return size;
        } catch (final RuntimeException e) {
            String message = String.format("Cannot get size of %s: %s", Arrays.toString(dirs), e);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.setText("error");
                    Toast.makeText(resultView.getContext(), message, Toast.LENGTH_LONG).show();
                }
            });
            // Null marks failure, so onPostExecute returns early and the "error" text stays in
            // place.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... progress) {

    }

    @Override
    protected void onPostExecute(final Long result) {
        if (result == null) {
            return;
        }
        // The view update is delayed by 1000 ms, so the progress bar stays visible for one more
        // second.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);

                String formatShortFileSize = Formatter.formatFileSize(resultView.getContext(),result);
                resultView.setText(formatShortFileSize);
            }
        },1000);
    }

    /**
     * Sums sizes recursively. A null argument counts 0, a plain file its length, and a directory
     * the sum of its children. A null from listFiles adds nothing. For example, a folder with
     * files of 100 and 200 bytes plus a subfolder holding 50 bytes gives 350.
     */
    private static long calculateSize(File fileOrDir) {
        if (fileOrDir == null) return 0;
        if (!fileOrDir.isDirectory()) return fileOrDir.length();

        long result = 0;
        File[] children = fileOrDir.listFiles();
        if (children != null) {
            for (File child : children) {
                result += calculateSize(child);
            }
        }
        return result;
    }
}
