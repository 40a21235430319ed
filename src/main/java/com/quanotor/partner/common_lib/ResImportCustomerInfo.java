/*
 * Serializable holder for an imported customer record: name, phone numbers, company, position,
 * industry fields, a code, an id and a channel code. All accessors copy fields directly except
 * getCustomerChannelText, which turns the channel code into a label. Unset strings read null, and
 * the numeric fields read 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResImportCustomerInfo implements Serializable {
    private String customerName;
    /**
     * The default 0 is itself a mapped code, so an unset channel still produces the case-0 label,
     * not an empty string.
     */
    private int customerChannel;
    private String customerPhone;
    private String customerCompany;
    private String customerPhoneOther;
    private String customerCode;
    private long customerId;
    /**
     * Free text kept beside the channel code; nothing in this class links it to a particular code
     * value.
     */
    private String customerChannelOther;
    private String customerIndustry;
    private String customerPosition;
    private String industryName;

    /**
     * parentIndustry is an int code while customerIndustry and industryName are strings; none of
     * them is derived from another here.
     */
    private int parentIndustry;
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

    public String getCustomerPosition() {
        return customerPosition;
    }

    public void setCustomerPosition(String customerPosition) {
        this.customerPosition = customerPosition;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerIndustry() {
        return customerIndustry;
    }

    public void setCustomerIndustry(String customerIndustry) {
        this.customerIndustry = customerIndustry;
    }

    public String getCustomerChannelOther() {
        return customerChannelOther;
    }

    public void setCustomerChannelOther(String customerChannelOther) {
        this.customerChannelOther = customerChannelOther;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCompany() {
        return customerCompany;
    }

    public void setCustomerCompany(String customerCompany) {
        this.customerCompany = customerCompany;
    }

    public String getCustomerPhoneOther() {
        return customerPhoneOther;
    }

    public void setCustomerPhoneOther(String customerPhoneOther) {
        this.customerPhoneOther = customerPhoneOther;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerChannel() {
        return customerChannel;
    }

    public void setCustomerChannel(int customerChannel) {
        this.customerChannel = customerChannel;
    }


    /**
     * The switch maps codes 0 through 6 to fixed labels; any other code, such as 7 or -1, leaves
     * the initial empty string. Example: 3 gives "私客" and 4 gives "废客单".
     */
    public String getCustomerChannelText() {
        String str = "";
        switch (customerChannel) {
            case 0:
                str = "中工客";
                break;
            case 1:
                str = "固定广告";
                break;
            case 2:
                str = "纸片";
                break;
            case 3:
                str = "私客";
                break;
            case 4:
                str = "废客单";
                break;
            case 5:
                str = "其他网站";
                break;
            case 6:
                str = "58同城";
                break;

        }
        return str;
    }
}
