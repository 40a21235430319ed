/*
 * Parcelable option entry for selection lists: a title, optional right-hand title, position index,
 * selected and input flags, an id, a free argument string and a nested list of SelectWithItem.
 * Each constructor sets only the fields it takes, leaving the others at null, 0 or false.
 * writeToParcel and the Parcel constructor write and read the same eight fields in the same order,
 * and CREATOR rebuilds instances through that constructor when Android unparcels them.
 */
package com.quanotor.partner.common_lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelectItem implements Parcelable {

    private String title;
    private String rightTitle;
    private int index;
    private boolean isSelect;
    private boolean hasInput;

    private List<SelectWithItem> withItems;

    private long id;

    private String arg;

    /**
     * Leaves out id and arg, so two items that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "SelectItem{" +
                "title='" + title + '\'' +
                ", rightTitle='" + rightTitle + '\'' +
                ", index=" + index +
                ", isSelect=" + isSelect +
                ", hasInput=" + hasInput +
                ", withItems=" + withItems +
                '}';
    }

    public SelectItem(String title, int index, boolean isSelect) {
        this.title = title;
        this.index = index;
        this.isSelect = isSelect;
    }

    public SelectItem(String title, int index, boolean isSelect, String rightTitle, long id) {
        this.title = title;
        this.index = index;
        this.isSelect = isSelect;
        this.rightTitle = rightTitle;
        this.id = id;
    }

    public SelectItem(String title, int index, boolean isSelect, boolean hasInput) {
        this.title = title;
        this.index = index;
        this.isSelect = isSelect;
        this.hasInput = hasInput;
    }

    public SelectItem(String title, int index, boolean isSelect, String arg) {
        this.title = title;
        this.index = index;
        this.isSelect = isSelect;
        this.arg = arg;
    }

    public SelectItem(String title, int index, boolean isSelect, List<SelectWithItem> withItems) {
        this.title = title;
        this.index = index;
        this.isSelect = isSelect;
        this.withItems = withItems;
    }

    /**
     * index stays 0 and isSelect stays false, since this constructor does not set them.
     */
    public SelectItem(String title, List<SelectWithItem> withItems) {
        this.title = title;
        this.withItems = withItems;
    }

    public List<SelectWithItem> getWithItems() {
        return withItems;
    }

    public void setWithItems(List<SelectWithItem> withItems) {
        this.withItems = withItems;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getArg() {
        return arg;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format; the Parcel constructor must read the fields in exactly
     * this order, or every field after a mismatch is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.rightTitle);
        dest.writeInt(this.index);
        // Booleans are written as a byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasInput ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        // writeTypedList writes a null list as a -1 count, which createTypedArrayList reads back
        // as null.
        dest.writeTypedList(this.withItems);
        dest.writeString(this.arg);
    }

    protected SelectItem(Parcel in) {
        this.title = in.readString();
        this.rightTitle = in.readString();
        this.index = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.hasInput = in.readByte() != 0;
        this.id = in.readLong();
        // Requires SelectWithItem to expose a CREATOR.
        this.withItems = in.createTypedArrayList(SelectWithItem.CREATOR);
        this.arg = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild SelectItem objects from a Parcel,
     * including inside typed lists.
     */
    public static final Parcelable.Creator<SelectItem> CREATOR = new Parcelable.Creator<SelectItem>() {
        @Override
        public SelectItem createFromParcel(Parcel source) {
            return new SelectItem(source);
        }

        @Override
        public SelectItem[] newArray(int size) {
            return new SelectItem[size];
        }
    };
}
