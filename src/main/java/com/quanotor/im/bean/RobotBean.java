package com.quanotor.im.bean;

/**
 * An IM robot account, as the login answer lists them. User type 14 is the to-do robot.
 */
public class RobotBean {

    private String accId;
    private int userType;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
