/*
 * A serializable, read-only page of offer entries: the outer class holds two page counters and the
 * entry list, and each ListBean holds one entry's text, price, area, position, images, owner and
 * branch fields. No method in either class assigns a field, so every value is read back through a
 * getter exactly as it was filled in, and a field that was never filled reads as null, 0 or false.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReshouseOfferList implements Serializable {
    /**
     * currentPage and pageNum are separate counters with no relation checked here; both default to
     * 0.
     */
    private int currentPage;
    private int pageNum;
    /**
     * Null until filled, so code reading the entries should expect a null list as well as an empty
     * one.
     */
    private List<ReshouseOfferList.ListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<ReshouseOfferList.ListBean> getList() {
        return list;
    }

    /**
     * One entry of the page; as a static nested class that is itself Serializable, it is
     * serialized along with the outer list.
     */
    public static class ListBean implements Serializable {
        private String title;
        private int offerType;
        /**
         * Price and area are kept as strings, so any arithmetic on them needs parsing by the
         * caller first.
         */
        private String offerPrice;
        private String offerArea;
        private String spec;
        private String distribution;
        private String userId;
        /**
         * houseId is a boxed Long and may be null, unlike the primitive latitude, longitude,
         * addTime and status, which default to 0.
         */
        private Long houseId;
        private String address;
        private String addressName;
        private double latitude;
        private double longitude;
        private List<String> imagesList;
        private String belongsUser;
        private String userName;
        private String branchId;
        private String branch;
        private long addTime;
        private int status;
        private String building;
        private String unit;
        private String floor;

        public String getTitle() {
            return title;
        }

        public int getOfferType() {
            return offerType;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getOfferArea() {
            return offerArea;
        }

        public String getSpec() {
            return spec;
        }

        public String getDistribution() {
            return distribution;
        }

        public String getUserId() {
            return userId;
        }

        public Long getHouseId() {
            return houseId;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressName() {
            return addressName;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public List<String> getImagesList() {
            return imagesList;
        }

        public String getBelongsUser() {
            return belongsUser;
        }

        public String getUserName() {
            return userName;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranch() {
            return branch;
        }

        public long getAddTime() {
            return addTime;
        }

        public int getStatus() {
            return status;
        }

        public String getBuilding() {
            return building;
        }

        public String getUnit() {
            return unit;
        }

        public String getFloor() {
            return floor;
        }
    }
}
