/*
 * Carries a list of followed-house entries, set through setEstates and read back with getHouses.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResFollowHouseList;
import java.util.ArrayList;

public class SelectEstateEvent {
    private ArrayList<ResFollowHouseList.ListBean> houses;

    public SelectEstateEvent() {
    }

    public ArrayList<ResFollowHouseList.ListBean> getHouses() {
        return houses;
    }

    /**
     * Keeps the list by reference; getHouses returns null until this runs.
     */
    public void setEstates(ArrayList<ResFollowHouseList.ListBean> houses) {
        this.houses = houses;
    }
}
