/*
 * Holds two commission ids, a source code, a trade id and a price discount, each with a plain
 * getter and setter. It supports Java serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqTradeProceedsDetails implements Serializable{

    /**
     * The field and its accessors share the spelling custoemrCommId, so callers must use that
     * exact spelling.
     */
    private long custoemrCommId;
    private long ownerCommId;
    /**
     * source is an int code that reads 0 until set, and this class does not limit its values.
     */
    private int source;
    private long tradeId;
    /**
     * priceDiscount is kept as a String, so no numeric parsing or range check happens here. The
     * long ids, by contrast, read 0 until set.
     */
    private String priceDiscount;

    public long getCustoemrCommId() {
        return custoemrCommId;
    }

    public void setCustoemrCommId(long custoemrCommId) {
        this.custoemrCommId = custoemrCommId;
    }

    public long getOwnerCommId() {
        return ownerCommId;
    }

    public void setOwnerCommId(long ownerCommId) {
        this.ownerCommId = ownerCommId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(String priceDiscount) {
        this.priceDiscount = priceDiscount;
    }
}
