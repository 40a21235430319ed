package com.quanotor.module_base.http;

import java.io.Serializable;

/** One HTTP call as the debug log screens show it: URL, request and response bodies, start and duration. */
public class NetLog implements Serializable {
    private String url;
    private String requestBodyJson;
    private String responseBodyJson;
    /** Start of the request, in microseconds since the epoch. */
    private Long t1;
    /** Duration of the call in milliseconds. */
    private long responseTime;

    public NetLog() {
    }

    public NetLog(String url, String requestBodyJson, String responseBodyJson, Long t1, long responseTime) {
        this.url = url;
        this.requestBodyJson = requestBodyJson;
        this.responseBodyJson = responseBodyJson;
        this.t1 = t1;
        this.responseTime = responseTime;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestBodyJson() {
        return requestBodyJson == null ? "" : requestBodyJson;
    }

    public String getResponseBodyJson() {
        return responseBodyJson == null ? "" : responseBodyJson;
    }

    public Long getT1() {
        return t1 == null ? 0L : t1;
    }

    public long getResponseTime() {
        return responseTime;
    }
}
