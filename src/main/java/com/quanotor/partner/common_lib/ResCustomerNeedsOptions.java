/*
 * Carries the option lists for customer-demand forms, each a list of key/value Items, plus a
 * version string. Getters return the stored lists as they are, so a list that was never set stays
 * null. Item pairs an int key with a String value.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

/**
 * desc   :客户需求相关选项Entity
 */

public class ResCustomerNeedsOptions implements Serializable {

    /**
     * Stored and returned unchanged; this class does not compare or interpret it.
     */
    private String version;//version

    private List<Item> propertyTypes;//物业标准

    private List<Item> renovationTypes;//装修标准

    private List<Item> customerSources;// 客户来源

    private List<Item> floorTypes;//楼层

    private List<Item> customerNeedsTypes;//需求类型

    private List<Item> structureTypes;//跨度

    private List<Item> needsFollowTypes;//跟进状况


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Item> getPropertyTypes() {
        return propertyTypes;
    }

    public void setPropertyTypes(List<Item> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public List<Item> getRenovationTypes() {
        return renovationTypes;
    }

    public void setRenovationTypes(List<Item> renovationTypes) {
        this.renovationTypes = renovationTypes;
    }

    public List<Item> getCustomerSources() {
        return customerSources;
    }

    public void setCustomerSources(List<Item> customerSources) {
        this.customerSources = customerSources;
    }

    public List<Item> getFloorTypes() {
        return floorTypes;
    }

    public void setFloorTypes(List<Item> floorTypes) {
        this.floorTypes = floorTypes;
    }

    public List<Item> getCustomerNeedsTypes() {
        return customerNeedsTypes;
    }

    public void setCustomerNeedsTypes(List<Item> customerNeedsTypes) {
        this.customerNeedsTypes = customerNeedsTypes;
    }

    public List<Item> getStructureTypes() {
        return structureTypes;
    }

    public void setStructureTypes(List<Item> structureTypes) {
        this.structureTypes = structureTypes;
    }

    public List<Item> getNeedsFollowTypes() {
        return needsFollowTypes;
    }

    public void setNeedsFollowTypes(List<Item> needsFollowTypes) {
        this.needsFollowTypes = needsFollowTypes;
    }





    /**
     * Static, so an Item is created without an enclosing ResCustomerNeedsOptions instance and
     * serializes without pulling one in.
     */
    public static class Item implements Serializable {
        private String value;

        /**
         * Primitive int, so a missing key reads as 0 rather than null, and an option whose real
         * key is 0 cannot be told apart from an unset one.
         */
        private int key;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }
    }

}
