/*
 * Defines only a nested row type, with no outer fields. Each row holds a primitive long add time,
 * which reads as zero when absent, plus the sender's name, phone and content text.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResGuestMessage implements Serializable {
    public static class ListBean implements Serializable {
        private long addTime;
        private String sendName;
        private String phone;
        private String content;

        public long getAddTime() {
            return addTime;
        }

        public String getSendName() {
            return sendName;
        }

        public String getPhone() {
            return phone;
        }

        public String getContent() {
            return content;
        }
    }
}
