/*
 * Holds one row of a home-screen list whose rows come in several kinds, so that a multi-item
 * adapter can pick a layout from getItemType. The kind constants give the codes, and the
 * constructor fixes which kind a row is. The remaining fields are filled through plain setters,
 * and each kind uses the fields that belong to it. Circle rows can nest further rows of this same
 * class in two lists, and setCircleData copies the post fields of one row into another. Java
 * serialization of a row also writes every non-null field, so the types of those values must be
 * serializable too.
 */
package com.quanotor.partner.common_lib;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeItemBean implements MultiItemEntity, Serializable {
    /**
     * 数据
     */
    public static final int PERFORMANCE = 0;

    /**
     * Each kind code is the previous one plus one: PERFORMANCE 0, FUNCTION_MENU 1, NEWS 2, BANNER
     * 3, CIRCLE_TITLE 4, CIRCLE 5 and CIRCLE_FOOTER 6. Inserting a constant in the middle shifts
     * every code after it.
     */
    public static final int FUNCTION_MENU = PERFORMANCE + 1;

    public static final int NEWS = FUNCTION_MENU + 1;

    public static final int BANNER = NEWS + 1;

    public static final int CIRCLE_TITLE = BANNER + 1;

    public static final int CIRCLE = CIRCLE_TITLE + 1;

    public static final int CIRCLE_FOOTER = CIRCLE + 1;

    /**
     * 首页类型
     */
    private int sourceType;

    private String desc;

    private List<String> images;

    private Long addTime;

    /**
     * 圈子id
     */
    private String circleId;
    /**
     * 圈子用户id
     */
    private String userId;
    /**
     * 圈子用户名
     */
    private String userName;
    /**
     * 网点名称
     */
    private String branch;
    /**
     * 网点电话
     */
    private String shortTel;
    /**
     * 网点头像
     */
    private String iconUrl;

    /**
     * Nested rows of this same class, kept separate from anxious. setCircleData copies neither
     * list.
     */
    private List<HomeItemBean> pretty;

    private List<HomeItemBean> anxious;
    /**
     * item 类型
     */
    private Integer itemType;
    /**
     * 是否是月绩效0月1日3周
     */
    private Integer periodType = 0;
    /**
     * 圈子类型1非常漂亮2非常焦灼
     */
    private Integer circleType;

    private ResPerformance performance;

    //功能菜单
    private List<MineLocalItem> functionMenu;

    //广告位
    private List<ResAdvertisement.AdBean> banners;
    //租售信息
    private HomeMessage homeMessage;

    /**
     * Stores the kind code as given. A null code is kept and is later reported as -1 by
     * getItemType.
     */
    public HomeItemBean(Integer itemType) {
        this.itemType = itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        // Unboxing a null Integer into the int return would throw, so a missing kind maps to -1.
        // That value matches none of the kind constants.
        if (itemType == null) {
            return -1;
        }
        return itemType;
    }

    public ResPerformance getPerformance() {
        return performance;
    }

    public void setPerformance(ResPerformance performance) {
        this.performance = performance;
    }

    /**
     * The field starts at 0 rather than null, so a row whose period was never set still returns a
     * value.
     */
    public Integer getPeriodType() {
        return periodType;
    }

    public void setPeriodType(Integer periodType) {
        this.periodType = periodType;
    }

    public List<MineLocalItem> getFunctionMenu() {
        return functionMenu;
    }

    public void setFunctionMenu(List<MineLocalItem> functionMenu) {
        this.functionMenu = functionMenu;
    }

    public List<ResAdvertisement.AdBean> getBanners() {
        return banners;
    }

    public void setBanners(List<ResAdvertisement.AdBean> banners) {
        this.banners = banners;
    }

    public HomeMessage getHomeMessage() {
        return homeMessage;
    }

    public void setHomeMessage(HomeMessage homeMessage) {
        this.homeMessage = homeMessage;
    }

    public Integer getCircleType() {
        return circleType;
    }

    public void setCircleType(Integer circleType) {
        this.circleType = circleType;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getShortTel() {
        return shortTel;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<HomeItemBean> getPretty() {
        return pretty;
    }

    public void setPretty(List<HomeItemBean> pretty) {
        this.pretty = pretty;
    }

    public List<HomeItemBean> getAnxious() {
        return anxious;
    }

    public void setAnxious(List<HomeItemBean> anxious) {
        this.anxious = anxious;
    }

    /**
     * Copies ten post fields from itemBean into this row. It leaves itemType, circleType,
     * periodType, the nested lists and the home-screen sections as they were. The images list is
     * shared by reference, so a later change to it shows in both rows. A null itemBean throws
     * NullPointerException on the first getter call.
     */
    public void setCircleData(HomeItemBean itemBean) {
        setCircleId(itemBean.getCircleId());
        setUserId(itemBean.getUserId());
        setUserName(itemBean.getUserName());
        setBranch(itemBean.getBranch());
        setAddTime(itemBean.getAddTime());
        setShortTel(itemBean.getShortTel());
        setDesc(itemBean.getDesc());
        setIconUrl(itemBean.getIconUrl());
        setImages(itemBean.getImages());
        setSourceType(itemBean.getSourceType());
    }
}
