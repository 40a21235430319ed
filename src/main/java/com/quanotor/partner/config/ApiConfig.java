package com.quanotor.partner.config;

import com.quanotor.partner.common_lib.ResultConfig;

/**
 * Addresses of the H5 pages the older screens open: the pages lie under the H5 domain that the server
 * configuration gives (clientSetting.h5Domain); the management page and the points pages come from the
 * configuration as they are.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    private static ResultConfig.HouseSetting setting() {
        return ConfigHolder.getInstance().getConfig().getClientSetting();
    }

    private static String h5(String page) {
        ResultConfig.HouseSetting setting = setting();
        String domain = setting != null && setting.getH5Domain() != null ? setting.getH5Domain() : "";
        return domain + page;
    }

    /** The management (H5) home page. */
    public static String getBaseUrl() {
        ResultConfig.HouseSetting setting = setting();
        return setting != null && setting.getHbManagerURL() != null ? setting.getHbManagerURL() : h5("/pages/manager.html");
    }

    public static String getCustomerDetailUrl() {
        return h5("/pages/customerDetail.html");
    }

    public static String getListPageUrl() {
        return h5("/pages/customerList.html");
    }

    public static String getDetailPageUrl() {
        return h5("/pages/detail.html");
    }

    /** The deal report page; the report id is appended. */
    public static String getTradeReportUrl() {
        return h5("/pages/tradeReport.html?id=");
    }

    public static String getPointUrl() {
        return UrlConfig.getReloadOnResumeUrl();
    }

    public static String getPointsRuleUrl() {
        return UrlConfig.getScoreRuleUrl();
    }
}
