/*
 * Wraps a single outstanding-price string. Unlike the price getters in ResNewestProceeds, it
 * returns the value unfiltered, null included.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResPriceUncollected implements Serializable {
    private String priceUncollected;

    public String getPriceUncollected() {
        return priceUncollected;
    }

    public void setPriceUncollected(String priceUncollected) {
        this.priceUncollected = priceUncollected;
    }
}
