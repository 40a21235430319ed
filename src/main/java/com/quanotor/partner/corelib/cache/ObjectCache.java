package com.quanotor.partner.corelib.cache;

import android.os.Handler;

import com.quanotor.partner.corelib.storage.FileUtils;

/** Objects cached as files; the storage itself is {@link FileUtils} (JSON files). */
public final class ObjectCache {
    private ObjectCache() {
    }

    public static boolean save(String path, Object object) {
        return FileUtils.saveObject(path, object);
    }

    /** Saves the object, then sends an empty message to handler to say it is written. */
    public static boolean saveAndNotify(String path, Object object, Handler handler) {
        return FileUtils.saveObjectWithCallback(path, object, handler);
    }
}
