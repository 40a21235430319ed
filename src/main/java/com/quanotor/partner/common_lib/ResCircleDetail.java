/*
 * Holds one circle entry: circleId, the author fields iconUrl, userName, branch, shortTel and
 * userId, addTime, desc, a list of image strings, a likedIt flag, a likeList of
 * ResCircleLikeListBean entries, an int sourceType and a comments list of
 * ResCircleCommentListBean. Only comments has a setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCircleDetail implements Serializable {
    private List<ResCircleCommentListBean> comments;
    private String circleId;
    private String iconUrl;
    private String userName;
    private String branch;
    private String shortTel;
    private long addTime;
    private String desc;
    private boolean likedIt;
    private List<String> images;
    private String userId;
    private List<ResCircleLikeListBean> likeList;
    private int sourceType;

    public List<ResCircleCommentListBean> getComments() {
        return comments;
    }

    /**
     * Stores the given list reference itself, so later changes to that list also show through
     * getComments.
     */
    public void setComments(List<ResCircleCommentListBean> comments) {
        this.comments = comments;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getBranch() {
        return branch;
    }

    public String getShortTel() {
        return shortTel;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isLikedIt() {
        return likedIt;
    }

    public List<String> getImages() {
        return images;
    }

    public String getUserId() {
        return userId;
    }

    public List<ResCircleLikeListBean> getLikeList() {
        return likeList;
    }

    public int getSourceType() {
        return sourceType;
    }
}
