/*
 * Delivers the home page data bean once a load succeeds.
 */
package com.quanotor.partner.view.home;

import com.quanotor.partner.common_lib.HomeDataBean;

public interface HomeDataCallback {
    void onSuccess(HomeDataBean data);
}
