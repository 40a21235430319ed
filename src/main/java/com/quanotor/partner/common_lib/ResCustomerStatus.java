/*
 * Holds a customer's status data: contact details, channel, times, a status code, industry,
 * company, position and a list of trace records. getCStatus is not a plain getter. It rewrites the
 * stored code and fills successStatus, so getSuccessStatus reflects a success code only after
 * getCStatus has seen one. getIndustry and setIndustry both use the industryNew field. getTraces
 * never returns null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResCustomerStatus implements Serializable {
    /**
     * There is no setter; the only assignment in this class is inside getCStatus, so this field
     * reads 0 until getCStatus meets a code from 4 to 7.
     */
    private int successStatus;
    private int channel;
    private String channelOther;

    private String phone;
    private String cName;
    /**
     * closeTime is a long while endTime is text; neither is converted or compared here.
     */
    private long closeTime;
    private int cStatus;
    private String otherTel;
    private List<TracesBean> traces;
    private String industry;
    private String industryNew;
    private String company;
    private String position;
    private int proceedsHide;
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getProceedsHide() {
        return proceedsHide;
    }

    public void setProceedsHide(int proceedsHide) {
        this.proceedsHide = proceedsHide;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }


    /**
     * Reads industryNew, and setIndustry writes the same field, so a value set through one is
     * returned by the other.
     */
    public String getIndustry() {
        return industryNew;
    }

    public void setIndustry(String industry) {
        this.industryNew = industry;
    }

    public String getChannelOther() {
        return channelOther;
    }

    public void setChannelOther(String channelOther) {
        this.channelOther = channelOther;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSuccessStatus() {
        return successStatus;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    // statuses 4-7 are folded into 2, the original value is kept in successStatus
    public int getCStatus() {
        // The first call mutates state. With cStatus 6 it sets cStatus to 2 and successStatus to
        // 6, then returns 2. A second call finds 2, matches no branch and returns 2, leaving
        // successStatus at 6.
        if (cStatus == 4) {
            cStatus = 2;
            successStatus = 4;
        } else if (cStatus == 5) {
            cStatus = 2;
            successStatus = 5;
        } else if (cStatus == 6) {
            cStatus = 2;
            successStatus = 6;
        } else if (cStatus == 7) {
            cStatus = 2;
            successStatus = 7;

        }
        // Codes outside 4 to 7, including 2 itself and negative values, are returned unchanged
        // without touching successStatus.
        return cStatus;
    }

    /**
     * Stores the raw code only; successStatus keeps its previous value until the next getCStatus
     * call. For example, setCStatus(1) after a folded 5 leaves successStatus at 5.
     */
    public void setCStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public String getOtherTel() {
        return otherTel;
    }

    public void setOtherTel(String otherTel) {
        this.otherTel = otherTel;
    }

    public List<TracesBean> getTraces() {
        // When traces is null this returns a new empty ArrayList without storing it, so items
        // added to that list are lost. A non-null list is returned by reference, so changes to it
        // affect this object.
        return traces == null ? new ArrayList<TracesBean>() : traces;
    }

    public void setTraces(List<TracesBean> traces) {
        this.traces = traces;
    }

    /**
     * One trace entry: a user id and name, an add time, a status code, a trace type code, a
     * foreign key, and title and info text, all behind plain accessors.
     */
    public static class TracesBean implements Serializable {
        private long userId;

        private int status;
        private long addTime;
        private long foreignKey;
        private String userName;
        private String traceInfo;
        private String traceTitle;
        private int traceType;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getTraceType() {
            return traceType;
        }

        public void setTraceType(int traceType) {
            this.traceType = traceType;
        }

        public long getForeignKey() {
            return foreignKey;
        }

        public void setForeignKey(long foreignKey) {
            this.foreignKey = foreignKey;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTraceTitle() {
            return traceTitle;
        }

        public void setTraceTitle(String traceTitle) {
            this.traceTitle = traceTitle;
        }

        public String getTraceInfo() {
            return traceInfo;
        }

        public void setTraceInfo(String traceInfo) {
            this.traceInfo = traceInfo;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }
    }
}
