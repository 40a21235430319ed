/*
 * Mutable city, district and town selection, stored as names and long ids, that can travel by Java
 * serialization or as an Android Parcelable. The Parcel constructor and writeToParcel must handle
 * the six fields in the same order, three strings and then three longs, because a Parcel is read
 * back by position. CREATOR is what the platform calls to rebuild single instances and arrays.
 */
package com.quanotor.partner.common_lib;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class ChooseDemandBean implements Serializable, Parcelable {
    private String cityName;
    private String districtName;
    private String townName;
    private long cityId;
    private long districtId;
    private long townId;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public long getTownId() {
        return townId;
    }

    public void setTownId(long townId) {
        this.townId = townId;
    }

    public ChooseDemandBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: cityName, districtName, townName, then the
     * three ids. A new field must go at the same position in both methods, or every later value is
     * read into the wrong field.
     */
    protected ChooseDemandBean(Parcel in) {
        cityName = in.readString();
        districtName = in.readString();
        townName = in.readString();
        cityId = in.readLong();
        districtId = in.readLong();
        townId = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(districtName);
        dest.writeString(townName);
        dest.writeLong(cityId);
        dest.writeLong(districtId);
        dest.writeLong(townId);
    }

    public static final Parcelable.Creator<ChooseDemandBean> CREATOR = new Parcelable.Creator<ChooseDemandBean>() {
        @Override
        public ChooseDemandBean createFromParcel(Parcel source) {
            return new ChooseDemandBean(source);
        }

        @Override
        public ChooseDemandBean[] newArray(int size) {
            return new ChooseDemandBean[size];
        }
    };
}
