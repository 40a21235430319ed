/*
 * Carries response data for a home page ad, a flash ad and a banner list, each entry an AdBean
 * with image, frequency, minimum version, jump target and id. The class has only getters, so its
 * fields are filled from outside, for example by deserialization.
 */
package com.quanotor.partner.common_lib;

import com.quanotor.partner.arouterlibrary.ArouterParams;
import java.io.Serializable;
import java.util.List;

public class ResAdvertisement implements Serializable {
    private ResAdvertisement.AdBean homePageAd;
    private ResAdvertisement.AdBean flashAd;
    /**
     * Any of the three may be null if the data lacked it, and the list is returned as stored, not
     * copied.
     */
    private List<ResAdvertisement.AdBean> bannerList;

    public ResAdvertisement.AdBean getHomePageAd() {
        return homePageAd;
    }

    public ResAdvertisement.AdBean getFlashAd() {
        return flashAd;
    }

    public List<ResAdvertisement.AdBean> getBannerList() {
        return bannerList;
    }

    /**
     * Describes one ad. effectiveFrequency reads 0 and the other fields null when the data lacked
     * them.
     */
    public static class AdBean implements Serializable {
        private String imageUrl;
        private int effectiveFrequency;
        private String minVersion;
        private ArouterParams jumpInfo;
        private String id;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getEffectiveFrequency() {
            return effectiveFrequency;
        }

        public String getMinVersion() {
            return minVersion;
        }

        public ArouterParams getJumpInfo() {
            return jumpInfo;
        }

        public String getId() {
            return id;
        }
    }
}
