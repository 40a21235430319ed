package com.quanotor.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanotor.partner.common_lib.Menu;

/**
 * One row of MineFragment's list: type 0 is the user header, 1 a menu entry, 2 a divider.
 */
public class MenuItem implements MultiItemEntity {
    private int itemType;
    private Menu menu;
    private String userName;
    private String avatarUrl;
    private String title;
    private String phone;
    private String rankLevel;

    public MenuItem() {
    }

    /**
     * A row built from a menu is a menu entry until MineFragment marks it as a divider.
     */
    public MenuItem(Menu menu) {
        this.menu = menu;
        this.itemType = 1;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Menu getMenu() {
        return menu;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(String rankLevel) {
        this.rankLevel = rankLevel;
    }
}
