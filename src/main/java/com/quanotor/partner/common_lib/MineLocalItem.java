/*
 * Mutable row model that pairs an optional Menu with display data: a title, an int image
 * reference, a message count, a visibility flag and click settings. Every field except click has
 * both a getter and a setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class MineLocalItem implements Serializable {
    private Menu menu;
    private String title;
    /**
     * Stored as a plain int, so an image that was never set reads as 0.
     */
    private int imageSrc;
    private int messageNum;
    private boolean show;
    private int clickType;
    /**
     * Unlike clickType, click has no setter, so getClick returns 0 on any instance built only
     * through these methods.
     */
    private int click;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getClick() {
        return click;
    }
}
