/*
 * Holds search results grouped three levels deep. Each ListBean is an area with an areaName and a
 * list of branches, each BranchsBean has a branchName and a list of users, and each UsersBean
 * describes one user with ids, branch, commission, photo, phone, side, type, title and name
 * fields. Reading the results means nesting loops over area, then branch, then user, with a null
 * check on each list, because none is initialised here. UsersBean mirrors the user entry in
 * ResContactSearchList but is a different class, and its only setter is setTitle.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResContactAreaSearchList implements Serializable {
    private List<ResContactAreaSearchList.ListBean> list;

    public List<ResContactAreaSearchList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String areaName;
        private List<ResContactAreaSearchList.ListBean.BranchsBean> branchs;

        public String getAreaName() {
            return areaName;
        }

        public List<ResContactAreaSearchList.ListBean.BranchsBean> getBranchs() {
            return branchs;
        }

        public static class BranchsBean implements Serializable {
            private String branchName;
            private List<ResContactAreaSearchList.ListBean.BranchsBean.UsersBean> users;

            public String getBranchName() {
                return branchName;
            }

            public List<ResContactAreaSearchList.ListBean.BranchsBean.UsersBean> getUsers() {
                return users;
            }

            public static class UsersBean implements Serializable {
                /**
                 * userId is a boxed Long that may be null, unlike id, a primitive long that reads
                 * 0 when unset; the two are separate fields.
                 */
                private Long userId;
                private String title;
                private int branchId;
                private String branchName;
                private String commission;
                private long id;
                private int myFollow;
                private String photoUrl;
                private String shortTel;
                private String side;
                /**
                 * type stays a raw int here; unlike ResContactSearchList.UsersBean, this class has
                 * no getTypeText to turn it into a label.
                 */
                private int type;
                private String userName;
                private String userType;

                public Long getUserId() {
                    return userId;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * The only setter in the nested hierarchy, so title is the one value code can
                 * change on a user after it exists.
                 */
                public void setTitle(String title) {
                    this.title = title;
                }

                public int getBranchId() {
                    return branchId;
                }

                public String getBranchName() {
                    return branchName;
                }

                public String getCommission() {
                    return commission;
                }

                public long getId() {
                    return id;
                }

                public int getMyFollow() {
                    return myFollow;
                }

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public String getShortTel() {
                    return shortTel;
                }

                public String getSide() {
                    return side;
                }

                public int getType() {
                    return type;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserType() {
                    return userType;
                }
            }
        }
    }
}
