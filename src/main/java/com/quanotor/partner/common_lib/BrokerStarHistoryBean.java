/*
 * Serializable star-rating record holding the current star, score, content, description and update
 * date, plus a page number and a list of HistoryRecordBean entries. Only getters exist, so the
 * class never fills itself.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class BrokerStarHistoryBean implements Serializable {
    private List<BrokerStarHistoryBean.HistoryRecordBean> historyRecord;
    private int pageNum;
    private String content;
    private String description;
    /**
     * The score is a float here, while each history record keeps its score as a String.
     */
    private float score;
    private int star;
    private String updateDate;

    public List<BrokerStarHistoryBean.HistoryRecordBean> getHistoryRecord() {
        return historyRecord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public float getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * One past entry: a date, a star name and a score, all held as strings.
     */
    public static class HistoryRecordBean implements Serializable {
        private String date;
        private String starName;
        private String score;

        public String getDate() {
            return date;
        }

        public String getStarName() {
            return starName;
        }

        public String getScore() {
            return score;
        }
    }
}
