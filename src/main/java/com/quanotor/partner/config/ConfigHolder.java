package com.quanotor.partner.config;

import com.quanotor.partner.AppSession;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.corelib.storage.FileUtils;

import java.io.File;

/**
 * The app configuration sent by the server (house refresh rules, H5 addresses, image settings...), kept in the
 * "partner.config" file of the storage folder. getConfig() never gives null: without a saved file it is the built-in
 * default. refresh() reads the file again after a new configuration was saved.
 */
public class ConfigHolder {
    public static final String CONFIG_FILE = "partner.config";
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    private ResultConfig config;

    protected ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public static File getConfigFile() {
        return new File(AppSession.getInstance().getStorageDir(), CONFIG_FILE);
    }

    public static void refresh() {
        synchronized (INSTANCE) {
            INSTANCE.config = null;
        }
    }

    public synchronized ResultConfig getConfig() {
        if (config == null) {
            Object saved = FileUtils.readObject(getConfigFile().getAbsolutePath());
            config = saved instanceof ResultConfig ? (ResultConfig) saved : new ResultConfig();
        }
        return config;
    }
}
