/*
 * Collects a customer's editable details in one serializable bean: status, contact data, industry,
 * area ranges, dormitory figures, a desired city, district and town, a list of extra towns, and
 * invalidation, visit, agent and commission details, plus two string lists. Every member is a
 * plain field reached through a getter and a setter. Nothing is validated, converted or kept in
 * step between fields. Two pairs of accessor spellings reach the same field. The nested ListBean
 * holds one city, district and town triple, and demandTownList stores a list of them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

/**
 * The class implements Serializable, so every field that is not transient must be serializable too
 * when Java serialization is used. That is why the nested ListBean implements it as well.
 */
public class ReqNewUpdateCustomer implements Serializable {

    /**
     * cId is a String here but a long in ReqNewSaveTrace, so ids cross between the two only by
     * conversion. The explicit null initialisers on this line and the next three match Java's
     * defaults and change nothing.
     */
    private String cId = null;
    /**
     * invalidType is text while reasonType further down is an int. They are separate fields, and
     * setting one never fills the other.
     */
    private String invalidType = null;
    private String invalidInfo = null;
    /**
     * The setter and getter pass the same list object through, with no copy, so later changes the
     * caller makes to the list show up here.
     */
    private List<String> certs = null;
    private String otherCh;

    /**
     * These accessors come before the dormRoomNum field they use. Java resolves fields at class
     * level, so moving either part does not matter.
     */
    public String getDormRoomNum() {
        return dormRoomNum;
    }

    public void setDormRoomNum(String dormRoomNum) {
        this.dormRoomNum = dormRoomNum;
    }

    private String dormRoomNum;
    /**
     * 客户姓名
     */
    private String cName;

    /**
     * 客户当前状态(有效/失效)
     */
    private int cStatus;

    /**
     * 客户来源渠道code 提交给服务器的code，所有客户来源渠道
     */
    private int channel;

    /**
     * 电话号码
     */
    private String phone;

    /**
     * 其他电话号码
     */
    private String otherTel;

    /**
     * 性别
     */
    private int sex;
    /**
     * 行业
     */
    private int industry;

    /**
     * 行业名
     */
    private String industryNew;
    /**
     * elecInfoNew and intentNew are strings kept beside the older elecInfo string and int intent.
     * Nothing copies values between the old and new forms, so a caller must set whichever one is
     * read.
     */
    private String elecInfoNew;
    private String intentNew;

    /**
     * 期望面积最小值
     */
    private String reqMin;

    /**
     * 期望面积最大值
     */
    private String reqMax;

    /**
     * 寝室面积
     */
    private String dormArea;

    /**
     * 寝室容量
     */
    private String dormCap;

    /**
     * 楼层
     */
    private String floor;
    /**
     * 净高
     */
    private String height;

    /**
     * 电梯信息
     */
    private String elecInfo;

    /**
     * 期望城市
     */
    private long city;

    /**
     * 期望区
     */
    private long district;

    /**
     * 期望街道
     */
    private long town;

    /**
     * 了解到信息的渠道
     */
    private String knowInfo;

    /**
     * 希望租金
     */
    private int intent;
    /**
     * 其他意向城市
     */
    private String otherCity;

    /**
     * 失效原因类型
     */
    private int reasonType;

    /**
     * 时间
     */
    private long dueTime;

    /**
     * 失效原因摘要
     */
    private String reason;

    private String originAddr;

    /**
     * 客户初始意向地区
     */
    private String originArea;

    /**
     * originInfo is an int, so an unset value reads as 0, unlike the String fields around it,
     * which read null.
     */
    private int originInfo;

    /**
     * 完结时间
     */
    private long closeTime;

    /**
     * 实地考察类型
     */
    private int visitType;

    /**
     * 实地考察信息
     */
    private String visitInfo;

    /**
     * 带看类型
     */
    private int agentType;

    /**
     * 带看信息
     */
    private String agentInfo;

    /**
     * 佣金类型
     */
    private int commType;

    /**
     * 其他佣金信息
     */
    private String otherComm;

    /**
     * 车牌
     */
    private String carNo;

    /**
     * 职位
     */
    private String position;
    /**
     * 公司
     */
    private String company;

    /**
     * 需求街道
     */
    private List<ListBean> demandTownList;

    /**
     * 备注
     */
    private String remarks;

    /**
     * Like certs, this list is stored by reference and returned as is, possibly null when never
     * set.
     */
    private List<String> attaches;

    /**
     * Returns the stored list itself. Each entry carries its own city, district and town, kept
     * apart from the single city, district and town fields of this bean.
     */
    public List<ListBean> getDemandTownList() {
        return demandTownList;
    }

    public void setDemandTownList(List<ListBean> demandTownList) {
        this.demandTownList = demandTownList;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getInvalidType() {
        return invalidType;
    }

    public void setInvalidType(String invalidType) {
        this.invalidType = invalidType;
    }

    /**
     * Reads the invalidInfo field through the accessor name as spelled, getInvalidInfol. Property
     * names taken from accessors follow that spelling, not the field's.
     */
    public String getInvalidInfol() {
        return invalidInfo;
    }

    public void setInvalidInfol(String invalidInfo) {
        this.invalidInfo = invalidInfo;
    }

    public List<String> getCerts() {
        return certs;
    }

    public void setCerts(List<String> certs) {
        this.certs = certs;
    }

    /**
     * getcName/setcName and getCName/setCName all use the one cName field. A value set through one
     * spelling is read back through the other, and the last setter called wins.
     */
    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    /**
     * getcStatus/setcStatus and getCStatus/setCStatus share the cStatus field in the same way as
     * the two name accessor pairs.
     */
    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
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

    /**
     * This is the second spelling of the cName accessor and returns the same value as getcName.
     */
    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getIndustryNew() {
        return industryNew;
    }

    public void setIndustryNew(String industryNew) {
        this.industryNew = industryNew;
    }

    public String getElecInfoNew() {
        return elecInfoNew;
    }

    public void setElecInfoNew(String elecInfoNew) {
        this.elecInfoNew = elecInfoNew;
    }

    public String getIntentNew() {
        return intentNew;
    }

    public void setIntentNew(String intentNew) {
        this.intentNew = intentNew;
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

    /**
     * The minimum and maximum are strings, so no numeric parsing happens here and nothing checks
     * that the minimum is at most the maximum.
     */
    public String getReqMin() {
        return reqMin;
    }

    public void setReqMin(String reqMin) {
        this.reqMin = reqMin;
    }

    public String getReqMax() {
        return reqMax;
    }

    public void setReqMax(String reqMax) {
        this.reqMax = reqMax;
    }

    public String getDormArea() {
        return dormArea;
    }

    public void setDormArea(String dormArea) {
        this.dormArea = dormArea;
    }

    public String getDormCap() {
        return dormCap;
    }

    public void setDormCap(String dormCap) {
        this.dormCap = dormCap;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getElecInfo() {
        return elecInfo;
    }

    public void setElecInfo(String elecInfo) {
        this.elecInfo = elecInfo;
    }

    /**
     * City, district and town are three separate longs. Nothing checks that the district lies in
     * the city or the town in the district, and each reads 0 until set.
     */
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
        return knowInfo;
    }

    public void setKnowInfo(String knowInfo) {
        this.knowInfo = knowInfo;
    }

    /**
     * intent is an int that reads 0 when never set, and it is not derived from intentNew.
     */
    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public String getOtherCity() {
        return otherCity;
    }

    public void setOtherCity(String otherCity) {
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

    public void setOriginInfo(int originInfo) {
        this.originInfo = originInfo;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * This is the second spelling of the cStatus accessor, on the same field as getcStatus.
     */
    public int getCStatus() {
        return cStatus;
    }

    public void setCStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public int getVisitType() {
        return visitType;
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

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getOtherComm() {
        return otherComm;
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

    public List<String> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }

    /**
     * The class is static so that it can be created and serialized without an outer instance. It
     * implements Serializable because demandTownList holds instances of it, and Java serialization
     * of a non-empty list would otherwise throw NotSerializableException.
     */
    public static class ListBean implements Serializable{
        /**
         * 市
         */
        private long city;

        /**
         * 区
         */
        private long district;

        /**
         * 街道
         */
        private long town;

        /**
         * As in the outer bean, these are primitive longs that read 0 until they are set.
         */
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
