package com.quanotor.partner.http.request;

import android.content.Context;

import com.quanotor.partner.http.api.LandIndustryRequestHelper;

/**
 * The G2 name of LandIndustryRequestHelper: loads a dictionary (e.g. "land_industry") into the app's store.
 */
public class ReportHelper extends LandIndustryRequestHelper {

    public static void requestData(String tag, Context context, String type) {
        request(tag, context, type);
    }
}
