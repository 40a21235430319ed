/*
 * A serializable city entry with its id, name and list of areas, plus a database Cursor that can
 * be attached through setCursor.
 */
package com.quanotor.partner.common_lib;

import android.database.Cursor;
import java.io.Serializable;
import java.util.List;

public class ResultCity implements Serializable {
    /**
     * A primitive long that defaults to 0 when not filled.
     */
    private long cityid;
    private String city;
    private Cursor cursor;
    private List<ResultArea> areas;

    public long getCityid() {
        return cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public List<ResultArea> getAreas() {
        return areas;
    }
}
