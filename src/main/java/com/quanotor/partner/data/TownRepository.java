package com.quanotor.partner.data;

/** The demand pages' name for the customer city / district / town cache; the data lives in {@link CustomerManager}. */
public final class TownRepository {
    private TownRepository() {
    }

    public static CustomerManager getInstance() {
        return CustomerManager.getInstance();
    }
}
