package com.quanotor.partner.manager;

import com.quanotor.partner.data.IndustryCache;

/** App-wide cached data used by the business module's customer forms: the industry list of {@link IndustryCache}. */
public final class AppManager {
    private AppManager() {
    }

    public static IndustryCache getInstance() {
        return IndustryCache.getInstance();
    }
}
