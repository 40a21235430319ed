package com.quanotor.partner.data;

import com.quanotor.partner.area.cache.AllCitiesTable;

/** The locally cached city list (the all-cities table of the account database). */
public class CityCacheManager {
    private static final CityCacheManager INSTANCE = new CityCacheManager();

    private CityCacheManager() {
    }

    public static CityCacheManager getInstance() {
        return INSTANCE;
    }

    /** Empties the cached cities, so the next city screen fetches them again. */
    public void clear() {
        new AllCitiesTable().reset();
    }

    /** Closes the account database the city table lives in; it opens again on the next use. */
    public void release() {
        SessionManager.getInstance().close();
    }
}
