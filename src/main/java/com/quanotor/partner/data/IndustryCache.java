package com.quanotor.partner.data;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.corelib.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Shared cache of the industry list, read from the industry.list file that the industry request saves. */
public class IndustryCache {
    private static volatile IndustryCache instance;
    private final ResAllIndustry industries;

    private IndustryCache() {
        Object saved = FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                + "industry.list");
        industries = saved instanceof ResAllIndustry ? (ResAllIndustry) saved : new ResAllIndustry();
    }

    public static IndustryCache getInstance() {
        if (instance == null) {
            synchronized (IndustryCache.class) {
                if (instance == null) {
                    instance = new IndustryCache();
                }
            }
        }
        return instance;
    }

    public List<ResAllIndustry.IndustriesBean> getIndustries() {
        return industries.getIndustries() == null ? new ArrayList<ResAllIndustry.IndustriesBean>() : industries.getIndustries();
    }

    /** Drops the cache; the next getInstance() reads the file again. */
    public void clear() {
        instance = null;
    }

    /** Same as clear(): frees the cached list when the picker closes. */
    public void release() {
        clear();
    }
}
