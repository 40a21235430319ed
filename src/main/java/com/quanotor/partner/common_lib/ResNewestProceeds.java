/*
 * Carries the latest proceeds records for one trade as a Serializable pair: one customer-side
 * record and one owner-side record, each in its own nested class. The two nested classes declare
 * identical fields and accessors, but they are distinct types and cannot be used in place of each
 * other. Either record may be null, because the outer getters return the fields without any
 * default. Within each record, the three price getters blank out null, empty or hyphenated text.
 * The ids, times, codes and remaining strings are returned as stored.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;

public class ResNewestProceeds implements Serializable {

    /**
     * cusTradeProceeds : {"ownerCommId":0,"custoemrCommId":0,"tradeId":0,"source":0,"priceReceivable":"string","priceActual":"string","accountTime":0,"proceedsUser":"string","type":0,"priceUncollected":"string","predictTime":0,"uncollectedReason":"string"}
     * ownTradeProceeds : {"ownerCommId":0,"custoemrCommId":0,"tradeId":0,"source":0,"priceReceivable":"string","priceActual":"string","accountTime":0,"proceedsUser":"string","type":0,"priceUncollected":"string","predictTime":0,"uncollectedReason":"string"}
     */

    private CustomerTradeInfo cusTradeProceeds;
    /**
     * Owner-side counterpart of cusTradeProceeds. Both are plain references, so callers must
     * null-check each one before reading its fields.
     */
    private OwnerTradeInfo ownTradeProceeds;

    public CustomerTradeInfo getCusTradeProceeds() {
        return cusTradeProceeds;
    }

    public void setCusTradeProceeds(CustomerTradeInfo cusTradeProceeds) {
        this.cusTradeProceeds = cusTradeProceeds;
    }

    public OwnerTradeInfo getOwnTradeProceeds() {
        return ownTradeProceeds;
    }

    public void setOwnTradeProceeds(OwnerTradeInfo ownTradeProceeds) {
        this.ownTradeProceeds = ownTradeProceeds;
    }

    /**
     * Static nested class, so instances hold no link to an outer ResNewestProceeds and can be
     * created on their own.
     */
    public static class CustomerTradeInfo {
        /**
         * ownerCommId : 0
         * custoemrCommId : 0
         * tradeId : 0
         * source : 0
         * priceReceivable : string
         * priceActual : string
         * accountTime : 0
         * proceedsUser : string
         * type : 0
         * priceUncollected : string
         * predictTime : 0
         * uncollectedReason : string
         */

        private long ownerCommId;
        /**
         * Both commission ids have getters and setters. Like every numeric field in this record,
         * they read 0 when never set.
         */
        private long custoemrCommId;
        private long tradeId;
        private int source;
        private String priceReceivable;
        private String priceActual;
        /**
         * accountTime and predictTime are raw long values; this class applies no conversion or
         * unit to them.
         */
        private long accountTime;
        private String proceedsUser;
        /**
         * source and type are bare int codes with no text mapping in this class, unlike the codes
         * in ResImportHouse.
         */
        private int type;
        private String priceUncollected;
        private long predictTime;
        /**
         * Returned unfiltered, so it can be null even when getPriceUncollected returns "".
         */
        private String uncollectedReason;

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

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getPriceReceivable() {
            // Returns "" for null or empty text, "" again for any text containing a hyphen, and
            // the stored string otherwise. For example, "500" stays "500", but "-500" and
            // "100-200" both become "". A negative amount is therefore indistinguishable from a
            // missing one.
            return TextUtils.isEmpty(priceReceivable) ? "" : priceReceivable.contains("-") ? "" : priceReceivable;
        }

        public void setPriceReceivable(String priceReceivable) {
            this.priceReceivable = priceReceivable;
        }

        public String getPriceActual() {
            // Same three-step rule as getPriceReceivable, applied to the actual amount.
            return TextUtils.isEmpty(priceActual) ? "" : priceActual.contains("-") ? "" : priceActual;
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
            // Same rule again: a hyphenated outstanding amount such as "-30" is seen by callers as
            // "".
            return TextUtils.isEmpty(priceUncollected) ? "" : priceUncollected.contains("-") ? "" : priceUncollected;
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
    }

    /**
     * Mirror of CustomerTradeInfo with the same twelve fields and the same blanking rules. An edit
     * to one class is not reflected in the other, so changes must be made to both.
     */
    public static class OwnerTradeInfo {
        /**
         * ownerCommId : 0
         * custoemrCommId : 0
         * tradeId : 0
         * source : 0
         * priceReceivable : string
         * priceActual : string
         * accountTime : 0
         * proceedsUser : string
         * type : 0
         * priceUncollected : string
         * predictTime : 0
         * uncollectedReason : string
         */

        private long ownerCommId;
        private long custoemrCommId;
        private long tradeId;
        private int source;
        private String priceReceivable;
        private String priceActual;
        private long accountTime;
        private String proceedsUser;
        private int type;
        private String priceUncollected;
        private long predictTime;
        private String uncollectedReason;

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

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getPriceReceivable() {
            // Like the customer-side getter: null, empty or hyphenated text gives "".
            return TextUtils.isEmpty(priceReceivable) ? "" : priceReceivable.contains("-") ? "" : priceReceivable;
        }

        public void setPriceReceivable(String priceReceivable) {
            this.priceReceivable = priceReceivable;
        }

        public String getPriceActual() {
            return TextUtils.isEmpty(priceActual) ? "" : priceActual.contains("-") ? "" : priceActual;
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
            // Same blanking rule. A value like "0" passes through unchanged, because only a hyphen
            // triggers the empty result.
            return TextUtils.isEmpty(priceUncollected) ? "" : priceUncollected.contains("-") ? "" : priceUncollected;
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
            // Not filtered, unlike the price getters, so null passes straight through.
            return uncollectedReason;
        }

        public void setUncollectedReason(String uncollectedReason) {
            this.uncollectedReason = uncollectedReason;
        }
    }
}
