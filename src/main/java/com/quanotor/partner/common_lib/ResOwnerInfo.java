/*
 * Carries owner records and owner file images as two separate lists of nested beans, all exposed
 * through getters only. Each owner record mixes boxed Integer codes (ownerType, type, sex,
 * anytimeToSee), which read null when absent, with String contact and company details. Each file
 * image pairs a URL, an id and a name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResOwnerInfo implements Serializable {
    /**
     * Neither list is initialized, so either one is null rather than empty when nothing filled it,
     * and callers must null-check before iterating.
     */
    private List<ResOwnerInfo.OwnerInfoListBean> ownerInfos;
    private List<ResOwnerInfo.OwnerFileListBean> ownerFileImages;

    public List<ResOwnerInfo.OwnerInfoListBean> getOwnerInfos() {
        return ownerInfos;
    }

    public List<ResOwnerInfo.OwnerFileListBean> getOwnerFileImages() {
        return ownerFileImages;
    }

    public static class OwnerFileListBean implements Serializable {
        private String fileUrl;
        private String fileId;
        private String fileName;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }
    }

    public static class OwnerInfoListBean implements Serializable {
        private String ownerTypeOther;
        /**
         * ownerType, type and sex are boxed Integers, so compare them with equals or null-check
         * before unboxing. An absent code reads as null, not 0.
         */
        private Integer ownerType;
        private Integer type;
        private String phone;
        private String name;
        private String position;
        private Integer sex;
        private String company;
        private String ownerId;
        private String companyAddress;
        private String email;
        /**
         * anytimeToSee is an Integer, not a boolean, so besides its codes it may be null. Check
         * for null before unboxing it in a condition.
         */
        private Integer anytimeToSee;
        private String ownerInfoRemark;

        public String getOwnerTypeOther() {
            return ownerTypeOther;
        }

        public Integer getOwnerType() {
            return ownerType;
        }

        public Integer getType() {
            return type;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public Integer getSex() {
            return sex;
        }

        public String getCompany() {
            return company;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getEmail() {
            return email;
        }

        public Integer getAnytimeToSee() {
            return anytimeToSee;
        }

        public String getOwnerInfoRemark() {
            return ownerInfoRemark;
        }
    }
}
