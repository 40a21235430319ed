/*
 * Holds contact search results grouped two levels deep: each ListBean is a branch with a
 * branchName and a list of users, and each UsersBean carries ids, branch, commission, photo,
 * phone, side, title, type and name fields. Unlike ResContactAreaSearchList.UsersBean, most fields
 * here have setters, so entries can be built or edited in code. getTypeText turns the int type
 * into a label whenever no typeText is present.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResContactSearchList implements Serializable {
    private List<ResContactSearchList.ListBean> list;

    public List<ResContactSearchList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String branchName;
        private List<ResContactSearchList.ListBean.UsersBean> users;

        public String getBranchName() {
            return branchName;
        }

        public List<ResContactSearchList.ListBean.UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean implements Serializable {
            private int branchId;
            private String branchName;
            private String commission;
            private long id;
            private int myFollow;
            private String photoUrl;
            private String shortTel;
            private String side;
            private String title;
            private int type;
            /**
             * A boxed Long that may be null, while id is a primitive long that reads 0 when unset.
             */
            private Long userId;
            private String userName;
            private String userType;
            /**
             * No setter exists for this field, so it stays null unless it is filled from outside,
             * for example by deserialization. While it is null, getTypeText falls back to the type
             * code.
             */
            private String typeText;

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getMyFollow() {
                return myFollow;
            }

            public void setMyFollow(int myFollow) {
                this.myFollow = myFollow;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getShortTel() {
                return shortTel;
            }

            public void setShortTel(String shortTel) {
                this.shortTel = shortTel;
            }

            public String getSide() {
                return side;
            }

            public void setSide(String side) {
                this.side = side;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public Long getUserId() {
                return userId;
            }

            public void setUserId(Long userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            /** The broker's side in a deal as the report's picker names it (0 盘方, 1 客方, 2 推荐方, 3 接收方), unless the server sent one. */
            public String getTypeText() {
                // A non-null typeText is returned as is, even when it is empty; only null falls
                // through to the lookup.
                if (typeText != null) {
                    return typeText;
                }
                // The array index is the type code, with each of 0 to 3 mapping to one label, so a
                // new code needs its label appended at the matching position.
                String[] sides = {"盘方", "客方", "推荐方", "接收方"};
                // The bounds check stops an out-of-range code from throwing
                // ArrayIndexOutOfBoundsException. For example, type 2 returns the third label,
                // while type 4 or -1 returns an empty string.
                return type >= 0 && type < sides.length ? sides[type] : "";
            }
        }
    }
}
