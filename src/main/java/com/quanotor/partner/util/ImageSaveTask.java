/*
 * Saving runs in three AsyncTask phases. onPreExecute on the main thread disables the button.
 * doInBackground waits for Glide's download and copies the cached file under a new name.
 * onPostExecute re-enables the button and either shows the failure toast or starts a media scan.
 * The file or null passed between the last two phases is the only success or failure signal.
 */
package com.quanotor.partner.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a picture (by its address) into the phone's gallery: it is downloaded (through Glide's cache), copied to
 * Pictures/partner and announced to the media scanner. The save button, if given, is disabled meanwhile; a toast
 * says how it went. With special set, the picture goes to Pictures/partner/伙伴经纪人 instead.
 */
public class ImageSaveTask extends AsyncTask<String, Integer, File> {
    private final Activity activity;
    private final View saveButton;
    private final boolean special;

    public ImageSaveTask(Activity activity, View saveButton, boolean special) {
        this.activity = activity;
        this.saveButton = saveButton;
        this.special = special;
    }

    @Override
    protected void onPreExecute() {
        if (saveButton != null) {
            saveButton.setEnabled(false);
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            // submit().get() blocks this worker thread until Glide has the file. Only urls[0] is
            // used, and an empty argument array ends in the catch with null.
            File source = Glide.with(activity).downloadOnly().load(urls[0]).submit().get();
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    special ? "partner/伙伴经纪人" : "partner");
            // The mkdirs result is not checked; if the folder is missing, the FileOutputStream in
            // copy fails and the task returns null.
            dir.mkdirs();
            // Naming by milliseconds keeps a later save from overwriting an earlier one.
            File target = new File(dir, System.currentTimeMillis() + ".jpg");
            copy(source, target);
            return target;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // This runs before the null check, so the button comes back after both failure and
        // success.
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
        if (file == null) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(activity, "已保存：" + file.getName(), Toast.LENGTH_LONG).show();
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at end of file, and each pass writes only the bytes it filled.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
