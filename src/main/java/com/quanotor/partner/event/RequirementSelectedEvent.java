/*
 * Carries a chosen requirement: its id, title and type codes, built through one of two
 * constructors that fill different sets of fields. Any field a constructor skips stays null.
 */
package com.quanotor.partner.event;

public class RequirementSelectedEvent {
    private Long requirementId;
    private String title;
    private String subTitle;
    private Integer rentalType;
    private Integer requirementType;
    private Integer customerClassify;
    private String company;

    /**
     * Leaves customerClassify and company null. RecommendRequirementSelectedEvent passes through
     * this overload.
     */
    public RequirementSelectedEvent(Long requirementId, String title, String subTitle, Integer rentalType, Integer requirementType) {
        this.requirementId = requirementId;
        this.title = title;
        this.subTitle = subTitle;
        this.rentalType = rentalType;
        this.requirementType = requirementType;
    }

    /**
     * Leaves subTitle null and takes rentalType last instead of fourth. Both overloads begin with
     * Long and String, and the third argument's type picks the overload: a String selects the
     * first, an Integer this one.
     */
    public RequirementSelectedEvent(Long requirementId, String title, Integer requirementType, Integer customerClassify, String company, Integer rentalType) {
        this.requirementId = requirementId;
        this.title = title;
        this.requirementType = requirementType;
        this.customerClassify = customerClassify;
        this.company = company;
        this.rentalType = rentalType;
    }

    /**
     * The Long id is boxed, so it can be null and needs a check before it is unboxed.
     */
    public Long getRequirementId() {
        return requirementId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Integer getRentalType() {
        return rentalType;
    }

    public Integer getRequirementType() {
        return requirementType;
    }

    public Integer getCustomerClassify() {
        return customerClassify;
    }

    public String getCompany() {
        return company;
    }
}
