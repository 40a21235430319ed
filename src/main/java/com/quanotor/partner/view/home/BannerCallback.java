/*
 * Hands a successfully fetched banner result back to the code that asked for it.
 */
package com.quanotor.partner.view.home;

import com.quanotor.partner.common_lib.ResultBanner;

public interface BannerCallback {
    void success(ResultBanner data);
}
