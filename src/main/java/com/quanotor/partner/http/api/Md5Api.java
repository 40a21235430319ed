/*
 * Wraps upload bookkeeping as static calls. The MD5 check goes through the older ApiManager
 * client, and attachment updates and file verification go through a CustomerService proxy from
 * HttpManager. Each call passes its Observable and the caller's HttpCallback to
 * HttpManager.request.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.ReqVerifyFile;
import com.quanotor.partner.common_lib.ResVerifyFile;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqUpdateAttachment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.ReqVerifyFile;
import com.quanotor.partner.common_lib.ResVerifyFile;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;

import retrofit2.Response;

/**
 * Uploads: the server says which of the files (by MD5) it already holds.
 */
public class Md5Api {

    public static void checkMd5(Object tag, ReqMd5 req, ResultMd5 local, HttpCallback<ResultMd5> callback) {
        // The tag is an Object turned into text with String.valueOf, so a null tag arrives as the
        // string "null" rather than as null.
        HttpManager.getInstance().request(String.valueOf(tag), ApiManager.getClient().getImageMd5(req), callback);
    }

    public static void updateAttachment(ReqUpdateAttachment req, HttpCallback<Data> callback) {
        // Untagged, and it answers only a Data payload.
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).updateAttachment(req), callback);
    }

    /**
     * The server reads the uploaded document and answers its legal file code.
     */
    public static void verifyFile(ReqVerifyFile req, HttpCallback<ResVerifyFile> callback) {
        HttpManager.getInstance().request(null, HttpManager.getInstance().create(CustomerService.class).verifyFile(req), callback);
    }
}
