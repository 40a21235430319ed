package com.quanotor.estate.addestate;

import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the owner form, each with the code the server stores for it.
 */
public final class ContactCache {

    private ContactCache() {
    }

    /** Who the contact of a listing for sale is. */
    public static List<MultiRadioItem> getContactTypeDatas() {
        List<MultiRadioItem> items = new ArrayList<>();
        items.add(new MultiRadioItem("业主本人", 0));
        items.add(new MultiRadioItem("业主亲属", 1));
        items.add(new MultiRadioItem("代理人", 2));
        return items;
    }

    /** 4 is "other", typed in. */
    public static List<MultiRadioItem> getOwnerTypeDatas() {
        List<MultiRadioItem> items = new ArrayList<>();
        items.add(new MultiRadioItem("村委", 0));
        items.add(new MultiRadioItem("个人", 1));
        items.add(new MultiRadioItem("物业公司", 2));
        items.add(new MultiRadioItem("包租客", 3));
        items.add(new MultiRadioItem("二房东", 5));
        items.add(new MultiRadioItem("其他", 4));
        return items;
    }

    /** One choice that can be cleared: the owner can show the estate at any time. */
    public static List<MultiRadioItem> getAnytimeDatas() {
        List<MultiRadioItem> items = new ArrayList<>();
        items.add(new MultiRadioItem("随时可看", 1));
        return items;
    }
}
