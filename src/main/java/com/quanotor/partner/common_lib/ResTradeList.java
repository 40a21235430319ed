/*
 * Holds a page of trade summaries as a list of ListBean rows with plain accessors. The list stays
 * null until setList runs. Each row stores amounts as doubles, unlike the string amounts in the
 * detail beans, and exposes its trade identifier under two accessor names.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResTradeList implements Serializable {


    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One trade summary row, with raw integer codes and no label mapping.
     */
    public static class ListBean implements Serializable {

        private long tradeId;
        /**
         * Raw integer flag returned unchanged, with no translation in this class.
         */
        private int own;
        private int status;
        private String houseTitle;
        /**
         * These totals are doubles and default to 0.0 when absent, so a missing amount reads the
         * same as a real zero.
         */
        private double commissionTotal;
        private double proceedsTotal;
        private double remainProceedsTotal;
        private long addTime;

        /**
         * Alias for getTradeId that reads the same field. For example, setId(7) followed by
         * getTradeId() returns 7.
         */
        public long getId() {
            return tradeId;
        }

        /**
         * Writes tradeId, so setId and setTradeId overwrite each other and the last call wins.
         */
        public void setId(long tradeId) {
            this.tradeId = tradeId;
        }

        public long getTradeId() {
            return tradeId;
        }

        public void setTradeId(long tradeId) {
            this.tradeId = tradeId;
        }

        public int getOwn() {
            return own;
        }

        public void setOwn(int own) {
            this.own = own;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public void setHouseTitle(String houseTitle) {
            this.houseTitle = houseTitle;
        }

        public double getCommissionTotal() {
            return commissionTotal;
        }

        public void setCommissionTotal(double commissionTotal) {
            this.commissionTotal = commissionTotal;
        }

        public double getProceedsTotal() {
            return proceedsTotal;
        }

        public void setProceedsTotal(double proceedsTotal) {
            this.proceedsTotal = proceedsTotal;
        }

        public double getRemainProceedsTotal() {
            return remainProceedsTotal;
        }

        public void setRemainProceedsTotal(double remainProceedsTotal) {
            this.remainProceedsTotal = remainProceedsTotal;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }
    }
}
