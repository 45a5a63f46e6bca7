/*
 * Holds, in final fields, a request's base address, the Context that makes it and its parameter
 * map, all read by RequestManager. The map may be null, and its values may be of any type, because
 * each is turned into a string when the request is sent.
 */
package com.lorleno.selvenix.junior.net;

import android.content.Context;

import java.util.Map;

/**
 * One call to the server: its address (ending with "?"), the screen that makes it and its
 * parameters.
 */
public class ApiRequest {
    private final String url;
    private final Context context;
    private final Map<String, ?> params;

    public ApiRequest(String url, Context context, Map<String, ?> params) {
        this.url = url;
        this.context = context;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, ?> getParams() {
        return params;
    }
}
