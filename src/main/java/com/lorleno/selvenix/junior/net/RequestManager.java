/*
 * A single shared instance turns an ApiRequest into xUtils RequestParams and starts an
 * asynchronous GET whose result goes to the given callback.
 */
package com.lorleno.selvenix.junior.net;

import com.lorleno.selvenix.junior.common.LogUtil;

import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends an {@link ApiRequest} as a GET with its parameters in the query string (xUtils 3).
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void execute(ApiRequest request, RequestCallback callback) {
        RequestParams params = new RequestParams(request.getUrl());
        // A null map sends the bare address. Each value goes through String.valueOf, so a null
        // value is sent as the text null, and a map of page to 2 adds page=2 to the query.
        if (request.getParams() != null) {
            for (Map.Entry<String, ?> e : request.getParams().entrySet()) {
                params.addQueryStringParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        LogUtil.log("request " + params);
        x.http().get(params, callback);
    }
}
