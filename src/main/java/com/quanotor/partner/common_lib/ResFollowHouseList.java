/*
 * Holds one page of listing rows with a pager; each row has an id, a title and a select flag. Rows
 * can also be written to an Android Parcel and rebuilt from it, carrying all three fields.
 */
package com.quanotor.partner.common_lib;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class ResFollowHouseList implements Serializable {
    private List<ResFollowHouseList.ListBean> list;
    private PagerBean page;

    public List<ResFollowHouseList.ListBean> getList() {
        return list;
    }

    public PagerBean getPage() {
        return page;
    }

    public static class ListBean implements Serializable, Parcelable {
        private String id;
        private String houseTitle;
        /**
         * This is local selection state. It is written into the parcel, so a row rebuilt from a
         * parcel keeps its ticked state.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public ListBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: id, then title, then one byte. Changing
         * either side alone scrambles the fields.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            houseTitle = in.readString();
            select = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(houseTitle);
            // The boolean travels as a byte: true writes 1 and false writes 0, and the reader
            // turns any nonzero byte back into true.
            dest.writeByte(select ? (byte) 1 : (byte) 0);
        }

        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
