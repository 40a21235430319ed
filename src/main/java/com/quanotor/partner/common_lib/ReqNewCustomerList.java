/*
 * Builds the request for a paged new-customer list. One constructor serves a search by sort flag,
 * intended city, area and town, keyword and search types. The other serves a search driven by a
 * map of dynamic filters. Both set the page number and page size and attach an empty
 * CustomerNeeds, which callers fill in through getCustomerNeeds. The remaining fields (first
 * screen, urgency set, tab index) are set only through setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReqNewCustomerList implements Serializable {
    /*查询特定条件下新客户列表，包含动态配置*/
    private Integer firstScreen;//         1-指定需方 2-首次沟通 可不传  非必传
    /**
     * A set, so each urgency code appears at most once, for example {1, 2}; neither constructor
     * fills it, so it starts null.
     */
    private Set<Integer>  emergencyList;//         需求：速-1，急-2，明-3，有-4，缓-5
    /**
     * Each key names an extra requirement not modelled as a field, and maps to the set of integer
     * codes selected for it. It is kept by reference, so later changes to the caller's map show up
     * in this request.
     */
    private Map<String, Set<Integer>> dynamicParam; //动态 专属需求 bean里面没有的元素
    //需求 即附加的动态参数
    private Integer currentPage;//                 当前页
    private Integer pageRows;//                    每页显示条数
    //首页 客户tab 有新客 的搜索参数名
    private Integer sortFlag;
    private Integer intentionCity;
    private Integer intentionArea;
    private Integer intentionTown;
    private String searchKey;
    private CustomerNeeds customerNeeds;
    private List<Integer> searchTypeList;
    /**
     * The tab of the customer list (0 valid, 1 my own, 2 received, 3 recommended, 4 invalid); null
     * lists every customer.
     */
    private Integer index;
    /**
     * Location and keyword search. It leaves dynamicParam, firstScreen, emergencyList and index
     * null.
     */
    public ReqNewCustomerList(Integer sortFlag, Integer intentionCity, Integer intentionArea, Integer intentionTown,
                              String searchKey, List<Integer> searchTypeList, Integer currentPage, Integer pageRows) {
        this.sortFlag = sortFlag;
        this.intentionCity = intentionCity;
        this.intentionArea = intentionArea;
        this.intentionTown = intentionTown;
        this.searchKey = searchKey;
        this.searchTypeList = searchTypeList;
        this.currentPage = currentPage;
        this.pageRows = pageRows;
        // Created here so getCustomerNeeds returns a usable object right after construction; it
        // becomes null only if setCustomerNeeds(null) is called.
        this.customerNeeds = new CustomerNeeds();
    }

    /**
     * Dynamic-filter search. It leaves sortFlag, the three intention codes, searchKey and
     * searchTypeList null, as well as firstScreen, emergencyList and index.
     */
    public ReqNewCustomerList(Map<String, Set<Integer>> dynamicParam, Integer currentPage, Integer pageRows) {
        this.dynamicParam = dynamicParam;
        this.currentPage = currentPage;
        this.pageRows = pageRows;
        this.customerNeeds = new CustomerNeeds();
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(Integer sortFlag) {
        this.sortFlag = sortFlag;
    }

    public Integer getIntentionCity() {
        return intentionCity;
    }

    public void setIntentionCity(Integer intentionCity) {
        this.intentionCity = intentionCity;
    }

    public Integer getIntentionArea() {
        return intentionArea;
    }

    public void setIntentionArea(Integer intentionArea) {
        this.intentionArea = intentionArea;
    }

    public Integer getIntentionTown() {
        return intentionTown;
    }

    public void setIntentionTown(Integer intentionTown) {
        this.intentionTown = intentionTown;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public CustomerNeeds getCustomerNeeds() {
        return customerNeeds;
    }

    public void setCustomerNeeds(CustomerNeeds customerNeeds) {
        this.customerNeeds = customerNeeds;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageRows() {
        return pageRows;
    }

    public void setPageRows(Integer pageRows) {
        this.pageRows = pageRows;
    }

    public Integer getFirstScreen() {
        return firstScreen;
    }

    public void setFirstScreen(Integer firstScreen) {
        this.firstScreen = firstScreen;
    }

    public Set<Integer> getEmergencyList() {
        return emergencyList;
    }

    public void setEmergencyList(Set<Integer> emergencyList) {
        this.emergencyList = emergencyList;
    }

    /**
     * Returns the stored map itself, not a copy, so edits through it change this request.
     */
    public Map<String, Set<Integer>> getDynamicParam() {
        return dynamicParam;
    }

    public void setDynamicParam(Map<String, Set<Integer>> dynamicParam) {
        this.dynamicParam = dynamicParam;
    }

    public List<Integer> getSearchTypeList() {
        return searchTypeList;
    }

    public void setSearchTypeList(List<Integer> searchTypeList) {
        this.searchTypeList = searchTypeList;
    }

    /*意向需求*/
    public static class CustomerNeeds implements Serializable {
        private Integer type;
        private Integer rental;
        /**
         * priceMin and priceMax form one range and reqMin and reqMax another; nothing here checks
         * that min is no greater than max.
         */
        private Double priceMin;
        private Double priceMax;
        private Double reqMin;
        private Double reqMax;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getRental() {
            return rental;
        }

        public void setRental(Integer rental) {
            this.rental = rental;
        }

        public Double getPriceMin() {
            return priceMin;
        }

        public void setPriceMin(Double priceMin) {
            this.priceMin = priceMin;
        }

        public Double getPriceMax() {
            return priceMax;
        }

        public void setPriceMax(Double priceMax) {
            this.priceMax = priceMax;
        }

        public Double getReqMin() {
            return reqMin;
        }

        public void setReqMin(Double reqMin) {
            this.reqMin = reqMin;
        }

        public Double getReqMax() {
            return reqMax;
        }

        public void setReqMax(Double reqMax) {
            this.reqMax = reqMax;
        }
    }
}
