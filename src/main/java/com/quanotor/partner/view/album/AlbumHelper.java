/*
 * Loads picture folders from the MediaStore into one process-wide helper and hands out copies of
 * the folder list. getHelper creates the single instance. getImagesBucketList reads the folders on
 * its first call, or when asked to refresh, through readBuckets. readBuckets walks a cursor sorted
 * newest first and groups its rows by folder id.
 */
package com.quanotor.partner.view.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quanotor.partner.album.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures through the MediaStore content provider and groups them by folder, newest first.
 * The folders are read once and kept; a refresh reads them again.
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private final Context context;
    private List<ImageBucket> buckets;

    private AlbumHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to the screen that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AlbumHelper getHelper(Context context) {
        if (instance == null) {
            instance = new AlbumHelper(context);
        }
        return instance;
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || buckets == null) {
            buckets = readBuckets();
        }
        // Returns a new list on each call, so a caller that removes or sorts folders leaves the
        // cached list as it is; the ImageBucket objects inside are shared.
        return new ArrayList<>(buckets);
    }

    private List<ImageBucket> readBuckets() {
        // Keeps insertion order: a folder is placed when its first, and so newest, picture is met,
        // which puts the folder with the most recent picture first.
        Map<String, ImageBucket> byId = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indices 0 to 3 follow the columns array: id, path, folder id, folder name.
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = byId.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        byId.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.setImageId(cursor.getString(0));
                    item.setImagePath(cursor.getString(1));
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(byId.values());
    }
}
