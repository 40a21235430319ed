package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqOcrSave;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

/**
 * Requests of the estate pages (and the OCR results that owner and customer forms keep).
 */
public class EstateApi {

    public static void saveOcrResult(ReqOcrSave req, HttpCallback<Data> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).saveOcrResult(req), callback);
    }
}
