/*
 * Carries one payment record for a trade as a mutable bean. Amounts are Strings, times are long
 * values, and a list of ImageBean entries holds the attached images. Everything is set and read
 * through plain accessors, with no validation or computed fields. The class and ImageBean both
 * implement Serializable, so the whole request, list included, can pass through Java
 * serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqTradeSaveProceeds implements Serializable {

    /**
     * proceedsUser	收款人
     * type 收款次数0首次缴纳 1后续缴纳
     * tradeId	 成交id
     * isSubmitTradeReport	首次收款是否需要生成成交报告单
     * imagesList	[{id,url}]  图片地址列表
     */
    private long tradeId;
    /**
     * Amounts such as priceReceivable, priceActual and priceUncollected are Strings; nothing here
     * checks that actual plus uncollected equals receivable, so the caller must keep them
     * consistent.
     */
    private String priceDiscount;
    private int source;
    private String priceReceivable;
    private String priceActual;
    /**
     * accountTime and predictTime are raw long values that read as 0 when never set.
     */
    private long accountTime;
    private String proceedsUser;
    private int type;
    private String priceUncollected;
    private long predictTime;
    private String uncollectedReason;

    /**
     * Held as a String rather than a boolean, so whatever text the caller sets is sent unchanged,
     * and null means it was never set.
     */
    private String isSubmitTradeReport;
    /**
     * Both commission ids read as 0 when never set.
     */
    private long custoemrCommId;
    private long ownerCommId;

    public String getIsSubmitTradeReport() {
        return isSubmitTradeReport;
    }

    public void setIsSubmitTradeReport(String isSubmitTradeReport) {
        this.isSubmitTradeReport = isSubmitTradeReport;
    }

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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPriceReceivable() {
        return priceReceivable;
    }

    public void setPriceReceivable(String priceReceivable) {
        this.priceReceivable = priceReceivable;
    }

    public String getPriceActual() {
        return priceActual;
    }

    public void setPriceActual(String priceActual) {
        this.priceActual = priceActual;
    }

    public long getAccountTime() {
        return accountTime;
    }

    public void setAccountTime(long accountTime) {
        this.accountTime = accountTime;
    }

    public String getProceedsUser() {
        return proceedsUser;
    }

    public void setProceedsUser(String proceedsUser) {
        this.proceedsUser = proceedsUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPriceUncollected() {
        return priceUncollected;
    }

    public void setPriceUncollected(String priceUncollected) {
        this.priceUncollected = priceUncollected;
    }

    public long getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(long predictTime) {
        this.predictTime = predictTime;
    }

    public String getUncollectedReason() {
        return uncollectedReason;
    }

    public void setUncollectedReason(String uncollectedReason) {
        this.uncollectedReason = uncollectedReason;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it affect this
     * request.
     */
    public List<ImageBean> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ImageBean> imagesList) {
        this.imagesList = imagesList;
    }

    /**
     * An ordinary field even though it is declared after its accessors; it stays null until
     * setImagesList is called.
     */
    private List<ImageBean> imagesList;

    /**
     * One image entry with an id and a url; it implements Serializable so the images list can be
     * serialized with its parent.
     */
    public static class ImageBean implements Serializable{

        private long id;
        private String url;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
