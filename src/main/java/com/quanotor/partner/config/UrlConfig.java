package com.quanotor.partner.config;

import com.quanotor.partner.common_lib.ResultConfig;

/** Addresses of the H5 pages that the app opens, as the server configuration gives them. */
public class UrlConfig {

    /** The points rules page ("积分规则"). */
    public static String getScoreRuleUrl() {
        ResultConfig.UrlBean url = ConfigHolder.getInstance().getConfig().getUrl();
        return url.getRuleDesc().getAppintegral();
    }

    /** The points list page, which is loaded again each time it comes back to the front (the points change). */
    public static String getReloadOnResumeUrl() {
        ResultConfig.PointBean point = ConfigHolder.getInstance().getConfig().getPoint();
        String url = point != null && point.getRuleDesc() != null ? point.getRuleDesc().getList() : null;
        return url != null ? url : "";
    }
}
