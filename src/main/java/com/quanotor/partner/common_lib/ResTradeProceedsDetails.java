/*
 * Serializable record of one proceeds entry: amounts as strings, two times as longs, integer codes
 * for source, type and uncollected type, a user, a reason, and a list of image entries. The three
 * price getters normalize what they return: a null or empty value, or any value containing a
 * hyphen, comes back as "", so callers get either the stored text or an empty string and never
 * null. The setters store values unchanged, so this filtering happens only on read. The other
 * getters return fields as stored.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ResTradeProceedsDetails implements Serializable {
    private long id;
    private int source;
    private String priceReceivable;
    private String priceActual;
    private long accountTime;
    private String proceedsUser;
    private int type;
    private String priceUncollected;
    private long predictTime;
    private String uncollectedReason;
    private int uncollectedType;
    /**
     * Returned as stored by getImagesList, so it stays null until set, unlike the price getters,
     * which never return null.
     */
    private List<ImageBean> imagesList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPriceReceivable() {
        // A value that is null, empty or contains "-" anywhere yields "". For example, "-12.50"
        // and "1-2" both give "", and "12.50" is returned as stored.
        if (TextUtils.isEmpty(priceReceivable)) {
            return "";
        } else if (priceReceivable.contains("-")) {
            return "";
        } else {
            return priceReceivable;
        }
    }

    public void setPriceReceivable(String priceReceivable) {
        this.priceReceivable = priceReceivable;
    }

    public String getPriceActual() {
        // Same rule as getPriceReceivable: null, empty or any "-" gives "", and other text is
        // returned unchanged.
        if (TextUtils.isEmpty(priceActual)) {
            return "";
        } else if (priceActual.contains("-")) {
            return "";
        } else {
            return priceActual;
        }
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
        // Same filter as the other price getters, so a negative-looking uncollected amount such as
        // "-3" reads as "".
        if (TextUtils.isEmpty(priceUncollected)) {
            return "";
        } else if (priceUncollected.contains("-")) {
            return "";
        } else {
            return priceUncollected;
        }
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

    public int getUncollectedType() {
        return uncollectedType;
    }

    public void setUncollectedType(int uncollectedType) {
        this.uncollectedType = uncollectedType;
    }

    public List<ImageBean> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ImageBean> imagesList) {
        this.imagesList = imagesList;
    }

    /**
     * Static nested, so it can be built without an outer instance. It is Serializable, so a list
     * of these serializes together with the enclosing record.
     */
    public static class ImageBean implements Serializable {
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
