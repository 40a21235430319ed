/*
 * Holds match results grouped by branch. Each ListBean has a branchName and a list of HousesBean
 * entries, and each house carries titleName, title, houseCode, price, an area pair, deliveryDate,
 * userName, updateTime, houseId, errorUser and a branchName of its own. Only titleName can be
 * changed after creation; every other field has just a getter and must be filled from outside, for
 * example by deserialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCustomerMatchDisc implements Serializable {
    private List<ResCustomerMatchDisc.ListBean> list;

    public List<ResCustomerMatchDisc.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String branchName;
        private List<ResCustomerMatchDisc.ListBean.HousesBean> houses;

        public String getBranchName() {
            return branchName;
        }

        public List<ResCustomerMatchDisc.ListBean.HousesBean> getHouses() {
            return houses;
        }

        public static class HousesBean implements Serializable {
            /**
             * titleName and title are separate fields, so setTitleName changes only the first and
             * leaves title untouched.
             */
            private String titleName;
            private String houseCode;
            /**
             * An int code that reads 0 when unset; the class does not interpret it.
             */
            private int resultType;
            private String title;
            private String housePrice;
            /**
             * houseArea and houseAreaMax are both strings, so the range exists only as text, and a
             * missing upper bound reads null.
             */
            private String houseArea;
            private String houseAreaMax;
            private String deliveryDate;
            private String userName;
            /**
             * updateTime is a raw long, while deliveryDate is already a string.
             */
            private long updateTime;
            private String houseId;
            private String errorUser;
            /**
             * Each house has its own branchName besides the one on the enclosing ListBean, and
             * nothing here keeps the two equal.
             */
            private String branchName;

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }

            public String getHouseCode() {
                return houseCode;
            }

            public int getResultType() {
                return resultType;
            }

            public String getTitle() {
                return title;
            }

            public String getHousePrice() {
                return housePrice;
            }

            public String getHouseArea() {
                return houseArea;
            }

            public String getHouseAreaMax() {
                return houseAreaMax;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getUserName() {
                return userName;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public String getHouseId() {
                return houseId;
            }

            public String getErrorUser() {
                return errorUser;
            }

            public String getBranchName() {
                return branchName;
            }
        }
    }
}
