/*
 * Holds a group's member list, a total kept as text and an admin count kept as an int. Each member
 * carries a name, short phone, photo url, pinyin, an int owner value, a branch name and a user id.
 * A member can be written to and rebuilt from an Android Parcel in a fixed field order.
 */
package com.quanotor.partner.common_lib;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class ResGroupMenbers implements Serializable {
    private List<ResGroupMenbers.GroupMember> list;
    /**
     * The total is text while adminCount is an int, so the total must be parsed before any
     * arithmetic with the count.
     */
    private String total;
    private int adminCount;

    public List<ResGroupMenbers.GroupMember> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public int getAdminCount() {
        return adminCount;
    }

    public static class GroupMember implements Serializable, Parcelable {
        private String userName;
        private String shortTel;
        private String photoUrl;
        private String pinYin;
        private int owner;
        private String branchName;
        private String userId;

        public String getUserName() {
            return userName;
        }

        public String getShortTel() {
            return shortTel;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getPinYin() {
            return pinYin;
        }

        public int getOwner() {
            return owner;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getUserId() {
            return userId;
        }

        public GroupMember() {
        }

        /**
         * Reads the seven fields in the order writeToParcel writes them, with owner as the only
         * int among the strings. Reordering one side alone shifts every later field.
         */
        protected GroupMember(Parcel in) {
            userName = in.readString();
            shortTel = in.readString();
            photoUrl = in.readString();
            pinYin = in.readString();
            owner = in.readInt();
            branchName = in.readString();
            userId = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero tells Android that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userName);
            dest.writeString(shortTel);
            dest.writeString(photoUrl);
            dest.writeString(pinYin);
            dest.writeInt(owner);
            dest.writeString(branchName);
            dest.writeString(userId);
        }

        /**
         * Android finds this static field by name to rebuild members from a parcel. newArray only
         * allocates an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
            @Override
            public GroupMember createFromParcel(Parcel source) {
                return new GroupMember(source);
            }

            @Override
            public GroupMember[] newArray(int size) {
                return new GroupMember[size];
            }
        };
    }
}
