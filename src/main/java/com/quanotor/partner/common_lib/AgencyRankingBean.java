/*
 * Serializable holder for a ranking payload: three ArouterParams values plus a StarInfoBean. The
 * StarInfoBean carries an overall score, star text and a list of per-metric StarMetricsBean
 * entries. The nested beans expose public fields directly, while the outer fields go through plain
 * getters and setters.
 */
package com.quanotor.partner.common_lib;

import com.quanotor.partner.arouterlibrary.ArouterParams;

import java.io.Serializable;
import java.util.List;

public class AgencyRankingBean implements Serializable {
    /**
     * A fixed UID keeps serialized instances readable after compatible field changes; the nested
     * beans declare none and get a computed one.
     */
    private static final long serialVersionUID = -1218937653522517914L;
    private ArouterParams question;
    /**
     * Public and also exposed through getStarInfo and setStarInfo, so code may read or write it
     * either way.
     */
    public StarInfoBean starInfo;
    private ArouterParams addressDazzle;
    private ArouterParams recommendAccept;

    public ArouterParams getQuestion() {
        return question;
    }

    public void setQuestion(ArouterParams question) {
        this.question = question;
    }

    public StarInfoBean getStarInfo() {
        return starInfo;
    }

    public void setStarInfo(StarInfoBean starInfo) {
        this.starInfo = starInfo;
    }

    public ArouterParams getAddressDazzle() {
        return addressDazzle;
    }

    public void setAddressDazzle(ArouterParams addressDazzle) {
        this.addressDazzle = addressDazzle;
    }

    public ArouterParams getRecommendAccept() {
        return recommendAccept;
    }

    public void setRecommendAccept(ArouterParams recommendAccept) {
        this.recommendAccept = recommendAccept;
    }

    public static class StarInfoBean implements Serializable {

        public double score;
        public String updateDate;
        public String star;
        public String explain;
        public List<StarMetricsBean> starMetrics;

        public static class StarMetricsBean implements Serializable {

            public String description;
            public String name;
            public String rank;
            public String score;
            public String type;
            public double value;
            public String valueTitle;
        }
    }
}
