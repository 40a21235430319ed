package com.quanotor.partner.base;

import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.config.ConfigHolder;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.config.UrlConfig;

/**
 * Addresses of the H5 pages that the notice and good-news lists open: they lie under the H5 domain
 * of the server configuration (clientSetting.h5Domain).
 */
public final class AppConstants {

    private AppConstants() {
    }

    public static String getH5BaseUrl() {
        ResultConfig.HouseSetting setting = ConfigHolder.getInstance().getConfig().getClientSetting();
        return setting != null && setting.getH5Domain() != null ? setting.getH5Domain() : "";
    }

    /**
     * A good-news item's url is its page's path under this address.
     */
    public static String getGladTidingsUrl() {
        return getH5BaseUrl();
    }


    /** The trade (bargain) report page; the report's id is appended. */
    public static String getBargainReportUrl() {
        return ApiConfig.getTradeReportUrl();
    }

    /** The my-credits (points list) page. */
    public static String getMyCreditsUrl() {
        return UrlConfig.getReloadOnResumeUrl();
    }
}
