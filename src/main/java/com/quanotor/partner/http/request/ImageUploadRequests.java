package com.quanotor.partner.http.request;

import com.quanotor.partner.http.api.Md5Api;

/**
 * The G2 name of Md5Api (checkMd5: which pictures the server already holds).
 */
public class ImageUploadRequests extends Md5Api {
}
