/*
 * Holds a trace record keyed by a text houseId. It carries text, a type code, a timestamp, the
 * traceCustomer string, numeric customer and need ids, and a list of images as url and title
 * pairs. The short constructor fills only the first three values; the rest stay null unless they
 * are set.
 */
package com.quanotor.partner.common_lib;

import java.util.List;

public class ReqHouseTrace {

    /**
     * The house id is text, while customerId and customerNeedId are Long values.
     */
    private String houseId;
    private String traceInfo;
    private Integer type;
    private Long traceDate;
    private String traceCustomer;
    private Long customerId;
    private Long customerNeedId;
    private List<TraceImagesBean> traceImages;

    /**
     * Empty constructor: every field, including the image list, starts null.
     */
    public ReqHouseTrace() {
    }

    /**
     * Sets only houseId, traceInfo and type; traceDate, traceCustomer, both ids and traceImages
     * stay null until their setters run.
     */
    public ReqHouseTrace(String houseId, String traceInfo, Integer type) {
        this.houseId = houseId;
        this.traceInfo = traceInfo;
        this.type = type;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTraceDate() {
        return traceDate;
    }

    public void setTraceDate(Long traceDate) {
        this.traceDate = traceDate;
    }

    public String getTraceCustomer() {
        return traceCustomer;
    }

    public void setTraceCustomer(String traceCustomer) {
        this.traceCustomer = traceCustomer;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getCustomerNeedId() {
        return customerNeedId;
    }

    public void setCustomerNeedId(Long customerNeedId) {
        this.customerNeedId = customerNeedId;
    }

    public List<TraceImagesBean> getTraceImages() {
        return traceImages;
    }

    /**
     * Stores the caller's list itself, so later changes to that list change this request too.
     */
    public void setTraceImages(List<TraceImagesBean> traceImages) {
        this.traceImages = traceImages;
    }

    /**
     * Static nested type, so it can be built without a ReqHouseTrace instance. Its only
     * constructor needs both url and title; there is no no-argument constructor.
     */
    public static class TraceImagesBean {

        private String url;
        private String title;

        public TraceImagesBean(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
