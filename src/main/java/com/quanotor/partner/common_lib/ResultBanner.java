/*
 * Groups two serializable banner shapes that differ by one field: Banner has androidType besides
 * the image address, link and title, while Banner_ has only the three strings. The outer class
 * holds no data of its own.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResultBanner implements Serializable {
    public static class Banner implements Serializable {
        private String bannerUrl;
        private String url;
        private String title;
        /**
         * An int that defaults to 0 when not filled.
         */
        private int androidType;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public int getAndroidType() {
            return androidType;
        }
    }

    public static class Banner_ implements Serializable {
        private String url;
        private String title;
        private String bannerUrl;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }
    }
}
