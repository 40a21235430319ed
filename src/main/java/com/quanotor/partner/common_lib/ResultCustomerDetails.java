/*
 * Holds one customer record as a serializable bean, with plain getters and setters for most fields
 * and display getters that turn raw values into form text. Several string getters treat empty,
 * "-1" and sometimes "0" as unset and return an empty string, and the text getters build on those
 * cleaned values; for example, getDormText calls getDormArea and getDormCap. Integer code fields
 * that start at -1 match no switch case, so their text getters show the 未填写 placeholder until a
 * real code is set.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultCustomerDetails implements Serializable {

    private String cId;
    private String cCode;
    /**
     * Starts at -1 rather than 0, so a record whose channel was never set can be told apart from
     * one with code 0.
     */
    private int channel = -1;
    private String otherCh;
    private String userId;
    private String cName;
    private String phone;
    private String otherTel;
    private int parentIndustry;
    private int industry;
    private int sex;
    private String company;
    private String position;
    private String industryName;
    private String reqMin;
    private String reqMax;
    private String dormArea;
    private String dormCap;
    private String floor;
    private String height;
    private long city;
    private long district;
    private long town;
    private String knowInfo;
    /**
     * Unlike the other coded fields, this defaults to 0, so getIntentText shows the case-0 label,
     * not the placeholder, for an intent that was never set.
     */
    private int intent;
    /**
     * Starts at -1 so that an unset value differs from any id a caller might store, since the Java
     * default would be 0.
     */
    private long otherCity = -1;
    private int reasonType = -1;
    private long dueTime;
    private String reason;
    private String originAddr;
    private String originArea;
    /**
     * The -1 default makes getOriginInfoText fall through to the placeholder; the same holds for
     * cStatus, visitType, agentType and commType below.
     */
    private int originInfo = -1;
    private long closeTime;
    private int cStatus = -1;
    private int visitType = -1;
    private String visitInfo;
    private int agentType = -1;
    private String agentInfo;
    private int commType = -1;
    private String otherComm;
    private String carNo;
    private String remarks;
    private int cType;
    private int invalidType;
    private String invalidInfo;
    private String addTime;
    private String updateTime;
    private int status;
    /**
     * Unlike certs, this list has no null guard in its getter, so callers may receive null.
     */
    private List<String> attaches;
    private List<String> certs;
    private String dormRoomNum;

    private String intentNew;
    private String elecInfoNew;
    private String industryNew;
    private String elecInfo;
    /**
     * Elements are ReqNewUpdateCustomer.ListBean, not the nested ListBean declared at the end of
     * this class.
     */
    private List<ReqNewUpdateCustomer.ListBean> demandTownList;

    public String getDormRoomNum() {
        return dormRoomNum;
    }

    public void setDormRoomNum(String dormRoomNum) {
        this.dormRoomNum = dormRoomNum;
    }

    public List<ReqNewUpdateCustomer.ListBean> getDemandTownList() {
        return demandTownList;
    }

    public void setDemandTownList(List<ReqNewUpdateCustomer.ListBean> demandTownList) {
        this.demandTownList = demandTownList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getCerts() {
        // When certs is null, each call returns a new empty list, so adding items to the result
        // stores nothing in this object until setCerts is called.
        return certs == null ? new ArrayList<String>() : certs;
    }

    public String getIntentNew() {
        return intentNew;
    }

    public void setIntentNew(String intentNew) {
        this.intentNew = intentNew;
    }

    public String getElecInfoNew() {
        // Maps both null or empty text and "-1" to "", so callers only need an isEmpty check to
        // decide whether a value exists.
        if (TextUtils.isEmpty(elecInfoNew) || TextUtils.equals("-1", elecInfoNew)) {
            return "";
        }
        return elecInfoNew;
    }

    public void setElecInfoNew(String elecInfoNew) {
        this.elecInfoNew = elecInfoNew;
    }

    public String getIndustryNew() {
        return industryNew;
    }

    public void setIndustryNew(String industryNew) {
        this.industryNew = industryNew;
    }

    public void setCerts(List<String> certs) {
        this.certs = certs;
    }

    public List<String> getAttaches() {
        // Returns the stored reference as is, which may be null, whereas getCerts substitutes an
        // empty list.
        return attaches;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getOtherCh() {
        return otherCh;
    }

    public void setOtherCh(String otherCh) {
        this.otherCh = otherCh;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtherTel() {
        return otherTel;
    }

    public void setOtherTel(String otherTel) {
        this.otherTel = otherTel;
    }

    public int getParentIndustry() {
        return parentIndustry;
    }

    public void setParentIndustry(int parentIndustry) {
        this.parentIndustry = parentIndustry;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public String getReqMin() {
        // "0" also counts as unset here, so a real minimum of zero is shown as blank. For example,
        // reqMin "0" or "-1" gives "", and "500" gives "500".
        if (TextUtils.isEmpty(reqMin) || reqMin.equals("-1") || reqMin.equals("0")) {
            return "";
        }
        return reqMin;
    }

    public void setReqMin(String reqMin) {
        this.reqMin = reqMin;
    }

    public String getReqMax() {
        // Uses the same rules as getReqMin: empty, "-1" and "0" all yield "".
        if (TextUtils.isEmpty(reqMax) || reqMax.equals("-1") || reqMax.equals("0")) {
            return "";
        }
        return reqMax;
    }

    public void setReqMax(String reqMax) {
        this.reqMax = reqMax;
    }

    public String getDormArea() {
        // The value is decimal text, so -1 arrives in three spellings ("-1", "-1.0", "-1.00") and
        // each is filtered. "0" is not filtered, so "0" is returned as an area.
        if (TextUtils.isEmpty(dormArea) || dormArea.equals("-1") || dormArea.equals("-1.00") || dormArea.equals("-1.0")) {
            return "";
        }
        return dormArea;
    }

    public void setDormArea(String dormArea) {
        this.dormArea = dormArea;
    }

    public String getDormCap() {

        // Capacity treats "0" as unset, unlike dormArea, so getDormText only shows a capacity when
        // it is a real non-zero value.
        if (TextUtils.isEmpty(dormCap) || dormCap.equals("-1") || dormCap.equals("0")) {
            return "";
        }

        return dormCap;
    }

    public void setDormCap(String dormCap) {
        this.dormCap = dormCap;
    }

    /**
     * 获取宿舍面积或容纳值
     */
    public String getDormText() {

        String text;

        // Area wins over capacity. Area "120" with capacity "30" gives "120㎡". Area "-1" with
        // capacity "30" gives "30人". If both are unset, the result is the 未填写 placeholder. The
        // cleaning getters are called rather than the fields, so sentinel values count as empty.
        if (TextUtils.isEmpty(getDormArea()) && !TextUtils.isEmpty(getDormCap())) {
            text = getDormCap() + "人";
        } else if (!TextUtils.isEmpty(getDormArea())) {
            text = getDormArea() + "㎡";
        } else {
            text = "未填写";
        }

        return text;
    }

    public String getFloor() {

        // Only empty and "-1" are filtered, so "0" is returned here even though getFloorText
        // treats "0" as unset.
        if (TextUtils.isEmpty(floor) || floor.equals("-1")) {
            return "";
        }

        return floor;
    }

    /**
     * 获取楼层
     */
    public String getFloorText() {
        // Reads the field directly rather than through getFloor, so it applies its own unset
        // rules. For example, "3" gives "3F", while null, "", "-1" and "0" give 未填写.
        return TextUtils.isEmpty(floor) || floor.equals("-1") || floor.equals("0") ? "未填写" : floor + "F";
    }


    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHeight() {
        // Filters "-1" and "-1.00" but returns "0" and "-1.0" unchanged.
        if (TextUtils.isEmpty(height) || height.equals("-1") || height.equals("-1.00")) {
            return "";
        }
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getElecInfo() {
        // Only empty and "-1" count as unset; any other text, including "0", is returned as
        // stored.
        if (TextUtils.isEmpty(elecInfo) || elecInfo.equals("-1")) {
            return "";
        }
        return elecInfo;
    }

    public void setElecInfo(String elecInfo) {
        this.elecInfo = elecInfo;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public long getDistrict() {
        return district;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public long getTown() {
        return town;
    }

    public void setTown(long town) {
        this.town = town;
    }

    public String getKnowInfo() {
        // Falls back to the 未填写 placeholder instead of an empty string, so the result can be shown
        // without a further check.
        return TextUtils.isEmpty(knowInfo) ? "未填写" : knowInfo;
    }

    public void setKnowInfo(String knowInfo) {
        this.knowInfo = knowInfo;
    }

    public int getIntent() {
        return intent;
    }

    public String getIntentText() {
        String string = "未填写";
        // Codes 0 through 4 each map to one label. Any other value keeps the placeholder, for
        // example -1 or 7.
        switch (intent) {
            case 0: {
                string = "租厂";
            }
            break;
            case 1: {
                string = "买厂";
            }
            break;
            case 2: {
                string = "租地";
            }
            break;
            case 3: {
                string = "买地";
            }
            break;
            case 4: {
                string = "订做";
            }
            break;

        }
        return string;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public long getOtherCity() {
        return otherCity;
    }

    public void setOtherCity(long otherCity) {
        this.otherCity = otherCity;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public long getDueTime() {
        return dueTime;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOriginAddr() {
        return originAddr;
    }

    public void setOriginAddr(String originAddr) {
        this.originAddr = originAddr;
    }

    public String getOriginArea() {
        return originArea;
    }

    public void setOriginArea(String originArea) {
        this.originArea = originArea;
    }

    public int getOriginInfo() {
        return originInfo;
    }


    public String getOriginInfoText() {
        String text = "未填写";
        // 1 maps to yes (是) and 0 to no (否). The default -1, or any other value, keeps the
        // placeholder.
        switch (originInfo) {
            case 1: {
                text = "是";
            }
            break;
            case 0: {
                text = "否";
            }
            break;
        }
        return text;
    }

    public void setOriginInfo(int originInfo) {
        this.originInfo = originInfo;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public int getcStatus() {
        return cStatus;
    }

    public String getcStatusText() {
        String text = "未填写";
        // Codes 0 to 3 map to status labels. The default -1 leaves 未填写.
        switch (cStatus) {
            case 0:
                text = "未约出";
                break;
            case 1:
                text = "已看房";
                break;
            case 2:
                text = "成交";
                break;
            case 3:
                text = "无效";
                break;

        }


        return text;

    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public int getVisitType() {
        return visitType;
    }

    public String getVisitTypeText() {
        String string = "未填写";
        // Same yes/no mapping as originInfo: 1 is 是, 0 is 否, and anything else is the placeholder.
        switch (visitType) {
            case 1:
                string = "是";
                break;
            case 0:
                string = "否";
                break;
        }
        return string;
    }

    public void setVisitType(int visitType) {
        this.visitType = visitType;
    }

    public String getVisitInfo() {
        return visitInfo;
    }

    public void setVisitInfo(String visitInfo) {
        this.visitInfo = visitInfo;
    }

    public int getAgentType() {
        return agentType;
    }

    public String getAgentTypeText() {
        String string = "未填写";
        // Same yes/no mapping: 1 is 是, 0 is 否, and the default -1 shows the placeholder.
        switch (agentType) {
            case 1:
                string = "是";
                break;
            case 0:
                string = "否";
                break;
        }
        return string;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public String getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(String agentInfo) {
        this.agentInfo = agentInfo;
    }

    public int getCommType() {
        return commType;
    }

    public String getCommTypeText() {
        String text = "未填写";
        // Codes 0 to 2 are fixed labels. Code 3 takes free text from getOtherComm, so commType 3
        // with an empty otherComm shows 其他, and with otherComm "5%" shows "5%".
        switch (commType) {
            case 1: {
                text = "半佣";
            }
            break;
            case 0: {
                text = "全佣";
            }
            break;
            case 2: {
                text = "不付佣";
            }
            break;
            case 3: {
                text = getOtherComm();
            }
            break;
        }

        return text;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getOtherComm() {

        // Never returns empty, which matters because getCommTypeText shows this value directly for
        // code 3.
        return TextUtils.isEmpty(otherComm) ? "其他" : otherComm;
    }

    public void setOtherComm(String otherComm) {
        this.otherComm = otherComm;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getcType() {
        return cType;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }

    public int getInvalidType() {
        return invalidType;
    }

    public void setInvalidType(int invalidType) {
        this.invalidType = invalidType;
    }

    public String getInvalidInfo() {
        return invalidInfo;
    }

    public void setInvalidInfo(String invalidInfo) {
        this.invalidInfo = invalidInfo;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Location entry holding an id plus city, district and town ids as longs, matching the long
     * location fields of the outer class.
     */
    public static class ListBean {
        private long dId;
        private long city;
        private long district;
        private long town;

        public long getdId() {
            return dId;
        }

        public void setdId(long dId) {
            this.dId = dId;
        }

        public long getCity() {
            return city;
        }

        public void setCity(long city) {
            this.city = city;
        }

        public long getDistrict() {
            return district;
        }

        public void setDistrict(long district) {
            this.district = district;
        }

        public long getTown() {
            return town;
        }

        public void setTown(long town) {
            this.town = town;
        }
    }
}
