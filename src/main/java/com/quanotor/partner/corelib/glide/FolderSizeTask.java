/*
 * Computes the total byte size of one or more files or folder trees on a background thread and
 * shows it, formatted, in a TextView. The view reads "Calculating..." while the work runs, then
 * shows the formatted total, or "error" plus a long toast if a RuntimeException escapes the walk.
 */
package com.quanotor.partner.corelib.glide;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class FolderSizeTask extends AsyncTask<File, Long, Long> {
    private final TextView sizeView;

    protected void onPreExecute() {
        this.sizeView.setText("Calculating...");
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
    }

    protected Long doInBackground(File... folders) {
        try {
            long size = 0;
            for (File folder : folders) {
                // Publishes the running total before each folder is added, so the first value is
                // always 0; onProgressUpdate ignores it.
                publishProgress(size);
                size += computeFileSize(folder);
            }
            return size;
        } catch (RuntimeException exception) {
            final String message = String.format("Cannot get size of %s: %s", Arrays.toString(folders), exception);
            // doInBackground runs off the main thread, so the error UI is posted to the main
            // looper; returning null then makes onPostExecute leave the "error" text in place.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    FolderSizeTask.this.sizeView.setText("error");
                    Toast.makeText(FolderSizeTask.this.sizeView.getContext(), message, Toast.LENGTH_LONG).show();
                }
            });

            return null;
        }
    }

    @Override
    protected void onPostExecute(Long size) {
        if (size == null) {
            return;
        }
        String sizeStr = Formatter.formatFileSize(this.sizeView.getContext(), size);
        this.sizeView.setText(sizeStr);
    }

    public FolderSizeTask(TextView sizeView) {
        this.sizeView = sizeView;
    }

    /**
     * Null counts as 0, a non-directory gives File.length(), and a directory sums its children
     * recursively, with an unlistable directory (listFiles null) counted as 0.
     */
    private static long computeFileSize(File path) {
        long result = 0L;
        if (path != null) {
            if (!path.isDirectory()) {
                return path.length();
            } else {
                File[] childFiles = path.listFiles();
                if (childFiles != null) {
                    for (File child : childFiles) {
                        result += computeFileSize(child);
                    }
                }

                return result;
            }
        } else {
            return result;
        }
    }
}
