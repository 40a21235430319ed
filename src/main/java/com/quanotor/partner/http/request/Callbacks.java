package com.quanotor.partner.http.request;

/**
 * Holds the business screens' callback under the name some screens import.
 */
public class Callbacks {

    public abstract static class ResponseCallback<T> extends com.quanotor.partner.http.ResponseCallback<T> {
    }
}
