/*
 * Carries the values for one status change on a house record. These are two Long identifiers, the
 * new status code, area figures kept as text, a rent type, an agency name, an end date as a Long,
 * and a stop-push code with its reason. The class does no checks, so every field may be null and
 * any combination may be set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 修改房源状态所需请求实体类
 */
public class ReqModifyEstateStatus implements Serializable {

    /**
     * Serial number.
     */
    private static final long serialVersionUID = -1766354269414514535L;

    /**
     * Kept separate from houseId. Both are Long, and both constructors leave them null, so they
     * must be set through their setters.
     */
    private Long    id;
    private Long    houseId;  // 房源id
    private Integer houseStatus; // 房源状态
    /**
     * Areas are kept as text, so no numeric check keeps the rented area within the house area.
     */
    private String  houseArea;  // 房源面积
    private String     rentedTotalArea; // 已出租面积
    private Integer    rentType; // 出租类型
    private String     agencyCompany; // 托管公司
    private Long       rentalEndDate; // 出租到期日期
    private Integer    notPushType; // 停推类型
    private String     notPushReason; // 停推原因

    /**
     * All fields start null.
     */
    public ReqModifyEstateStatus() {
    }

    /**
     * Sets only the status; the ids, areas and every other value still need their setters.
     */
    public ReqModifyEstateStatus(Integer houseStatus){
        this.houseStatus = houseStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHouseId() {
        return houseId;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

    public Integer getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(Integer houseStatus) {
        this.houseStatus = houseStatus;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getRentedTotalArea() {
        return rentedTotalArea;
    }

    public void setRentedTotalArea(String rentedTotalArea) {
        this.rentedTotalArea = rentedTotalArea;
    }

    public Integer getRentType() {
        return rentType;
    }

    public void setRentType(Integer rentType) {
        this.rentType = rentType;
    }

    public String getAgencyCompany() {
        return agencyCompany;
    }

    public void setAgencyCompany(String agencyCompany) {
        this.agencyCompany = agencyCompany;
    }

    public Long getRentalEndDate() {
        return rentalEndDate;
    }

    public void setRentalEndDate(Long rentalEndDate) {
        this.rentalEndDate = rentalEndDate;
    }

    public Integer getNotPushType() {
        return notPushType;
    }

    public void setNotPushType(Integer notPushType) {
        this.notPushType = notPushType;
    }

    public String getNotPushReason() {
        return notPushReason;
    }

    public void setNotPushReason(String notPushReason) {
        this.notPushReason = notPushReason;
    }


}
