/*
 * Read-only list of visit entries, each with a visitor nickname, content text and a visit time
 * held as a long.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResVisitRecord implements Serializable {
    private List<ResVisitRecord.VisitRecordBean> list;

    public List<ResVisitRecord.VisitRecordBean> getList() {
        return list;
    }

    public static class VisitRecordBean implements Serializable {
        private String nickName;
        private String content;
        /**
         * visitDate is a primitive long, so a missing time reads as 0; the class does no date
         * conversion.
         */
        private long visitDate;

        public String getNickName() {
            return nickName;
        }

        /** What was visited, e.g. a listing's title. */
        public String getContent() {
            return content;
        }

        public long getVisitDate() {
            return visitDate;
        }
    }
}
