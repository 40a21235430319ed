package com.quanotor.partner.event;

public class OfficePriceEvent {
    private String price;
    private int priceType;

    public OfficePriceEvent(String price, int priceType) {
        this.price = price;
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }
}
