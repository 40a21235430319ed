/*
 * Keeps a process-wide, size-bounded LRU map from string keys to bitmaps, reached through a lazily
 * created singleton.
 */
package com.ixvivel.im_sdk.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

    private static BitmapCache instance = null;
    private LruCache<String, Bitmap> cache = null;

    private BitmapCache() {
        // The budget is in bytes, one eighth of the heap limit, e.g. a 256 MB limit gives 32 MB;
        // sizeOf also reports bytes, so the units match.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static BitmapCache getInstance() {
        if (instance == null)
            instance = new BitmapCache();

        return instance;
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
