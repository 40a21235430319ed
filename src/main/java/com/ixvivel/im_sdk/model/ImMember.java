/*
 * Holds a member's numeric id, display name, avatar string and optional branch name, with the id
 * parsed from a string.
 */
package com.ixvivel.im_sdk.model;

import android.text.TextUtils;

public class ImMember extends BaseMember {
    /**
     * Package-private, so classes in this package can read it directly.
     */
    long memberId;
    String memberName;
    String memberAvatar;

    private String memberBranchName;

    /**
     * A null or empty id becomes 0; any other non-numeric id, e.g. "abc" or " 12", makes
     * Long.parseLong throw NumberFormatException.
     */
    public ImMember(String id, String name, String avatar) {
        if (TextUtils.isEmpty(id)) id = "0";
        this.memberId = Long.parseLong(id);
        this.memberName = name;
        this.memberAvatar = avatar;
    }

    /**
     * Same id handling as the three-argument constructor, plus the branch name, which otherwise
     * stays null.
     */
    public ImMember(String id, String name, String avatar, String branch) {
        if (TextUtils.isEmpty(id)) id = "0";
        this.memberId = Long.parseLong(id);
        this.memberName = name;
        this.memberAvatar = avatar;
        this.memberBranchName = branch;
    }

    /**
     * Leaves the id 0 and every string null.
     */
    public ImMember() {
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberBranchName() {
        return memberBranchName;
    }

    public void setMemberBranchName(String memberBranchName) {
        this.memberBranchName = memberBranchName;
    }

    @Override
    public String toString() {
        return "IMMember{" +
                "memberId=" + memberId +
                ", memberName='" + memberName + '\'' +
                ", memberAvatar='" + memberAvatar + '\'' +
                ", memberBranchName='" + memberBranchName + '\'' +
                '}';
    }
}
