/*
 * A value item with a number string, unit, input type, max length and ids, passed either as
 * Serializable or as Parcelable. writeToParcel and the Parcel constructor write and read the same
 * five fields in the same order, and CREATOR rebuilds items from a parcel. Only num can change
 * after construction.
 */
package com.quanotor.partner.common_lib;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class SelectWithItem implements Serializable, Parcelable {
    private int inputType;
    private int maxLength;
    private String num;
    private String unit;
    private String ids;

    /**
     * Sets only num and ids; unit stays null and inputType and maxLength stay 0.
     */
    public SelectWithItem(String num, String ids) {
        this.num = num;
        this.ids = ids;
    }

    /**
     * inputType keeps its default 0 and ids stays null; for example, new SelectWithItem("5", "m",
     * 3) has inputType 0 and maxLength 3.
     */
    public SelectWithItem(String num, String unit, int maxLength) {
        this.num = num;
        this.unit = unit;
        this.maxLength = maxLength;
    }

    public SelectWithItem(String num, String unit, int inputType, int maxLength) {
        this.num = num;
        this.unit = unit;
        this.inputType = inputType;
        this.maxLength = maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Reads in the exact order that writeToParcel writes, two ints then three strings; a new field
     * must go at the same position in both methods.
     */
    protected SelectWithItem(Parcel in) {
        inputType = in.readInt();
        maxLength = in.readInt();
        num = in.readString();
        unit = in.readString();
        ids = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(inputType);
        dest.writeInt(maxLength);
        dest.writeString(num);
        dest.writeString(unit);
        dest.writeString(ids);
    }

    public static final Parcelable.Creator<SelectWithItem> CREATOR = new Parcelable.Creator<SelectWithItem>() {
        @Override
        public SelectWithItem createFromParcel(Parcel source) {
            return new SelectWithItem(source);
        }

        @Override
        public SelectWithItem[] newArray(int size) {
            return new SelectWithItem[size];
        }
    };
}
