/*
 * Serializable area record holding a name, an area id and a city id. It can be filled through
 * setters or in one step from the current row of a database cursor.
 */
package com.quanotor.partner.common_lib;

import android.database.Cursor;

import java.io.Serializable;

public class ResultArea implements Serializable {
    private String area;
    private long areaid;
    private long cityid;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getAreaid() {
        return areaid;
    }

    public void setAreaid(long areaid) {
        this.areaid = areaid;
    }

    public long getCityid() {
        return cityid;
    }

    public void setCityid(long cityid) {
        this.cityid = cityid;
    }

    /**
     * Reads columns by position: 0 is the area id, 1 the city id and 2 the name, so the query must
     * select them in that order. The cursor must already be on a valid row.
     */
    public void setCursor(Cursor dbCursor) {
        setAreaid(dbCursor.getLong(0));
        setCityid(dbCursor.getLong(1));
        setArea(dbCursor.getString(2));
    }
}
