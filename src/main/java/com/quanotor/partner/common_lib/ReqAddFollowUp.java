/*
 * Mutable request for a follow-up record: emergency, customer classification, follow date, a
 * selected user, a negotiation code, customer and needs ids, type, visited company, content,
 * project id, house ids and two attachment lists. Most fields are write-only; only emergency,
 * userSimple and attachments can be read back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqAddFollowUp implements Serializable {
    /**
     * The boxed fields stay null until set, so getEmergency returns null rather than 0 for an
     * unset value.
     */
    private Integer emergency;
    private Integer customerClassify;
    private Long followDate;
    private ReqAddFollowUp.UserSimpleBean userSimple;
    private String negotiationCode;
    /**
     * There are two separate attachment collections: attachments, typed as ArrayList and readable,
     * and list, typed as List and write-only. Setting one does not affect the other.
     */
    private ArrayList<AttachmentListBean> attachments;
    private Long customerId;
    private Long needsId;
    private String type;
    private String visitCompany;
    private String content;
    private String projectId;
    /**
     * House ids are Strings here, while customerId and needsId are Longs.
     */
    private List<String> houseIdList;
    private List<AttachmentListBean> list;

    public Integer getEmergency() {
        return emergency;
    }

    public void setEmergency(Integer emergency) {
        this.emergency = emergency;
    }

    public void setCustomerClassify(Integer customerClassify) {
        this.customerClassify = customerClassify;
    }

    public void setFollowDate(Long followDate) {
        this.followDate = followDate;
    }

    public ReqAddFollowUp.UserSimpleBean getUserSimple() {
        return userSimple;
    }

    public void setUserSimple(ReqAddFollowUp.UserSimpleBean userSimple) {
        this.userSimple = userSimple;
    }

    public void setNegotiationCode(String negotiationCode) {
        this.negotiationCode = negotiationCode;
    }

    public ArrayList<AttachmentListBean> getAttachments() {
        return attachments;
    }

    /**
     * Keeps the passed list itself rather than a copy.
     */
    public void setAttachments(ArrayList<AttachmentListBean> attachments) {
        this.attachments = attachments;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setNeedsId(Long needsId) {
        this.needsId = needsId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisitCompany(String visitCompany) {
        this.visitCompany = visitCompany;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setHouseIdList(List<String> houseIdList) {
        this.houseIdList = houseIdList;
    }

    public void setList(List<AttachmentListBean> list) {
        this.list = list;
    }

    /**
     * Selectable user summary. Only select can change; officeName and userName have getters but no
     * setters.
     */
    public static class UserSimpleBean implements Serializable {
        private boolean select;
        private String officeName;
        private String userName;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getOfficeName() {
            return officeName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
