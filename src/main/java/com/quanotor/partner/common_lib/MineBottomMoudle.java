/*
 * Holds one entry as a serializable bean: a title, a URL, a logo, an H5 page title and a sharing
 * configuration. The sharing settings nest three levels deep, from this class to
 * SharePropertyBeanX to SharePropertyBean. Each level carries its own shareStatus, url and title
 * fields. No level derives a value from another, so callers must read whichever level they need.
 * There is no logic here beyond plain field get/set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class MineBottomMoudle implements Serializable {

    private String title;
    private String url;
    private SharePropertyBeanX shareProperty;
    /**
     * This top-level share status is independent of the shareStatus held in the nested share
     * beans; setting one does not change the others.
     */
    private int shareStatus;
    private String logo;
    private String h5Title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public SharePropertyBeanX getShareProperty() {
        return shareProperty;
    }

    public void setShareProperty(SharePropertyBeanX shareProperty) {
        this.shareProperty = shareProperty;
    }

    /**
     * The class must stay Serializable. Java serialization of the outer object walks this field,
     * and would throw NotSerializableException if the field were non-null and the class were not
     * serializable.
     */
    public static class SharePropertyBeanX implements Serializable {

        private int shareStatus;
        private String shareButtonTitle;
        private String shareH5Title;
        private String url;
        /**
         * Stored alongside shareStatus as a separate int; the two are never combined or checked
         * against each other here.
         */
        private int ruleShareStatus;
        /**
         * This field adds a second, deeper level of the same sharing fields.
         */
        private SharePropertyBean shareProperty;

        public int getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(int shareStatus) {
            this.shareStatus = shareStatus;
        }

        public String getShareButtonTitle() {
            return shareButtonTitle;
        }

        public void setShareButtonTitle(String shareButtonTitle) {
            this.shareButtonTitle = shareButtonTitle;
        }

        public String getShareH5Title() {
            return shareH5Title;
        }

        public void setShareH5Title(String shareH5Title) {
            this.shareH5Title = shareH5Title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRuleShareStatus() {
            return ruleShareStatus;
        }

        public void setRuleShareStatus(int ruleShareStatus) {
            this.ruleShareStatus = ruleShareStatus;
        }

        public SharePropertyBean getShareProperty() {
            return shareProperty;
        }

        public void setShareProperty(SharePropertyBean shareProperty) {
            this.shareProperty = shareProperty;
        }

        /**
         * Repeats the five sharing fields of SharePropertyBeanX but has no further nesting, so the
         * chain ends at this level.
         */
        public static class SharePropertyBean implements Serializable {

            private int shareStatus;
            private String shareButtonTitle;
            private String shareH5Title;
            private String url;
            private int ruleShareStatus;

            public int getShareStatus() {
                return shareStatus;
            }

            public void setShareStatus(int shareStatus) {
                this.shareStatus = shareStatus;
            }

            public String getShareButtonTitle() {
                return shareButtonTitle;
            }

            public void setShareButtonTitle(String shareButtonTitle) {
                this.shareButtonTitle = shareButtonTitle;
            }

            public String getShareH5Title() {
                return shareH5Title;
            }

            public void setShareH5Title(String shareH5Title) {
                this.shareH5Title = shareH5Title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getRuleShareStatus() {
                return ruleShareStatus;
            }

            public void setRuleShareStatus(int ruleShareStatus) {
                this.ruleShareStatus = ruleShareStatus;
            }
        }
    }
}
