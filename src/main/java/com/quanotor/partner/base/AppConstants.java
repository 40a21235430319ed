package com.quanotor.partner.base;

import com.quanotor.partner.config.ApiConfig;

/**
 * The G1 screens' name for the H5 page addresses of ApiConfig.
 */
public class AppConstants {

    /** The trade (bargain) report page; the report's id is appended. */
    public static String getBargainReportUrl() {
        return ApiConfig.getTradeReportUrl();
    }
}
