package com.quanotor.partner.data;

/** Name the customer module uses for the shared industry cache; the data lives in {@link IndustryCache}. */
public final class IndustryDataManager {
    private IndustryDataManager() {
    }

    public static IndustryCache getInstance() {
        return IndustryCache.getInstance();
    }
}
