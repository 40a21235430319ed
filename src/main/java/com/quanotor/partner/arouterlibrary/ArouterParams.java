/*
 * Holds the jump description that Arouter.arouterGo reads. routeKey picks the target from the
 * route map. appTitle, titleStyle and shareContent go into the Bundle as "title", "type" and
 * "shareContent", and each Param becomes both a Bundle string and a URL query pair for web
 * targets.
 */
package com.quanotor.partner.arouterlibrary;

import java.io.Serializable;
import java.util.List;

/**
 * Jump info sent by the server (menus, ads, messages, performance cards): the route key of the
 * page to open, its title and the parameters handed to it.
 */
public class ArouterParams implements Serializable {
    private String routeKey;
    private String appTitle;
    private int titleStyle;
    private String shareContent;
    /**
     * May be null, in which case only the three fixed extras are passed on.
     */
    private List<Param> params;

    public String getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public int getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public List<Param> getParams() {
        return params;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }

    /**
     * label is the Bundle key and the query name, and value is the string stored under it; both
     * are URL-encoded when they go into a query.
     */
    public static class Param implements Serializable {
        private String label;
        private String value;

        public Param() {
        }

        public Param(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
