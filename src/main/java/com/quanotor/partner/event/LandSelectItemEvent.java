package com.quanotor.partner.event;

public class LandSelectItemEvent {
    private int type;
    private String num;
    private String title;
    private int index;

    public LandSelectItemEvent(int type, String num, String title, int index) {
        this.type = type;
        this.num = num;
        this.title = title;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
