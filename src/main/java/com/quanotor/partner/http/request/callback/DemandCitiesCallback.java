package com.quanotor.partner.http.request.callback;

import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.http.api.callback.DataCallback;

/**
 * The hot cities of customer demands, or a failure.
 */
public abstract class DemandCitiesCallback extends DataCallback<ResDemandCities> {
}
