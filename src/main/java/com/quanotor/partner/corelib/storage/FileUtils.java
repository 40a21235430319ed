package com.quanotor.partner.corelib.storage;

import android.os.Handler;

import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.partner.AppSession;

import java.io.File;

/**
 * The app's file cache: objects kept as JSON files (see FileJsonUtils), the picture cache folder, and deletion.
 */
public class FileUtils {

    public static boolean saveObject(String path, Object object) {
        return FileJsonUtils.writeObject(path, object);
    }

    public static boolean writeObject(String path, Object object) {
        return FileJsonUtils.writeObject(path, object);
    }

    /** Saves the object, then sends an empty message to the handler (when there is one) to say it is written. */
    public static boolean saveObjectWithCallback(String path, Object object, Handler handler) {
        boolean saved = FileJsonUtils.writeObject(path, object);
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
        return saved;
    }

    /** The object kept in the file, or null when there is none. */
    public static Object readObject(String path) {
        return FileJsonUtils.readObject(path);
    }

    public static Object loadObject(String path) {
        return FileJsonUtils.readObject(path);
    }

    /** The folder of the pictures taken or cropped for upload (created on demand). */
    public static String getPicCacheDir() {
        File dir = new File(AppSession.getInstance().getContext().getCacheDir(), "pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getCachePath() {
        return getPicCacheDir();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteRecursive(new File(path));
    }

    public static boolean deleteFile(File file) {
        return deleteRecursive(file);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }
}
