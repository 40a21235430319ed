/*
 * A serializable list of error entries, each holding a user name, time, error text and logo, all
 * as read-only strings.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultErrorList implements Serializable {
    private List<ResultErrorList.ErrorItem> errors;

    public List<ResultErrorList.ErrorItem> getErrors() {
        return errors;
    }

    public static class ErrorItem implements Serializable {
        private String userName;
        /**
         * addTime is a String here, not a numeric timestamp, so any date handling needs parsing by
         * the caller.
         */
        private String addTime;
        private String errorInfo;
        private String userLogo;

        public String getUserName() {
            return userName;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public String getUserLogo() {
            return userLogo;
        }
    }
}
