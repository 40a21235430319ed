/*
 * A serializable post entry with its author fields, text, images, likes and comments. The like
 * state, like list, comment list and more flag have setters, so they can be changed on an existing
 * entry; every other field is read-only here.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultCircleItem implements Serializable {
    private String userName;
    private String branch;
    private String desc;
    /**
     * addTime is a boxed Long and may be null, so unboxing it without a check throws
     * NullPointerException.
     */
    private Long addTime;
    private String iconUrl;
    private String shortTel;
    private int sourceType;
    /**
     * more starts false and changes only through setMore.
     */
    private boolean more;
    private String circleId;
    /**
     * likedIt (a boolean) and liked (a String) are kept separately; neither setter updates the
     * other.
     */
    private boolean likedIt;
    /**
     * setLikeList and setComments replace the whole list reference rather than editing the current
     * list.
     */
    private List<ResCircleLikeListBean> likeList;
    private List<ResCircleCommentListBean> comments;
    private String userId;
    private String liked;
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public String getUserName() {
        return userName;
    }

    public String getBranch() {
        return branch;
    }

    public String getDesc() {
        return desc;
    }

    public Long getAddTime() {
        return addTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShortTel() {
        return shortTel;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getCircleId() {
        return circleId;
    }

    public boolean isLikedIt() {
        return likedIt;
    }

    public void setLikedIt(boolean likedIt) {
        this.likedIt = likedIt;
    }

    public List<ResCircleLikeListBean> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<ResCircleLikeListBean> likeList) {
        this.likeList = likeList;
    }

    public List<ResCircleCommentListBean> getComments() {
        return comments;
    }

    public void setComments(List<ResCircleCommentListBean> comments) {
        this.comments = comments;
    }

    public String getUserId() {
        return userId;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }
}
