/*
 * Builds one PartnerApiClient on the first call and returns its API object cast to BrokerApi.
 * Later calls reuse the same client.
 */
package com.quanotor.partner.http;

import com.quanotor.partner.http.client.BrokerApi;
import com.quanotor.partner.http.client.PartnerApiClient;

public class ApiManager {
    private static BaseRetrofitClient instance;

    public static BrokerApi getClient() {
        if (instance == null) {
            instance = new PartnerApiClient();
        }
        return (BrokerApi) instance.getApi();
    }
}
