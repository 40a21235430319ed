/*
 * Represents one page of office-building results: a PagerBean alongside a list of
 * OfficeBuildingInfo items. Each item is a serializable bean of listing fields. Two of its
 * getters, newPrice and sequnce, normalize null or empty values to "", so callers can use them
 * directly as text. All other getters return the stored value unchanged, which may be null.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OfficeBuildingBean implements Serializable {

    private PagerBean page;
    /**
     * The setter stores the list reference as given, and the getter may return null if none was
     * set.
     */
    private List<OfficeBuildingInfo> list;

    public PagerBean getPage() {
        return page;
    }

    public void setPage(PagerBean page) {
        this.page = page;
    }

    public List<OfficeBuildingInfo> getList() {
        return list;
    }

    public void setList(List<OfficeBuildingInfo> list) {
        this.list = list;
    }

    public static class OfficeBuildingInfo implements Serializable {

        private String newPrice;
        /**
         * lastUpdateDate and nextDate are raw long values; nothing in this class formats or
         * compares them.
         */
        private long lastUpdateDate;
        private String id;
        private int status;
        private String logo;
        private int structure;
        private String sequnce;
        private String houseSize;
        /**
         * The getter is isShowBottom and the setter is setShowBottom. Bean-style tools therefore
         * see a boolean property named showBottom, not isShowBottom.
         */
        private boolean isShowBottom;
        private long nextDate;
        private String title;
        private String floorNumber;

        public long getNextDate() {
            return nextDate;
        }

        public void setNextDate(long nextDate) {
            this.nextDate = nextDate;
        }

        public boolean isShowBottom() {
            return isShowBottom;
        }

        public void setShowBottom(boolean showBottom) {
            isShowBottom = showBottom;
        }

        public String getNewPrice() {
            // TextUtils.isEmpty is true for both null and "", so either case returns "". Example:
            // an unset newPrice yields "" rather than null.
            return TextUtils.isEmpty(newPrice) ? "" : newPrice;
        }

        public void setNewPrice(String newPrice) {
            this.newPrice = newPrice;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSequnce() {
            // Uses the same null-or-empty normalization as getNewPrice, so this getter never
            // returns null.
            return TextUtils.isEmpty(sequnce) ? "" : sequnce;
        }

        public void setSequnce(String sequnce) {
            this.sequnce = sequnce;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStructure() {
            return structure;
        }

        public void setStructure(int structure) {
            this.structure = structure;
        }

        public String getHouseSize() {
            return houseSize;
        }

        public void setHouseSize(String houseSize) {
            this.houseSize = houseSize;
        }

        public String getFloorNumber() {
            return floorNumber;
        }

        /**
         * This setter writes floorNumber but is named setFloor, while the getter is
         * getFloorNumber. Tools that pair accessors by name therefore see two separate properties.
         */
        public void setFloor(String floorNumber) {
            this.floorNumber = floorNumber;
        }

        public long getLastUpdateDate() {
            return lastUpdateDate;
        }

        public void setLastUpdateDate(long lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }
    }
}
