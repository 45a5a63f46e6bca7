/*
 * xUtils response parser that hands the raw body to the app's shared Gson and returns an object of
 * the declared result type, so generic types such as lists keep their element type.
 */
package com.selvenix.lldd.base;

import com.lorleno.selvenix.junior.common.GsonHolder;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Turns a JSON answer into the bean type a request's callback asks for (xUtils @HttpResponse).
 */
public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return GsonHolder.getInstance().getGson().fromJson(result, resultType);
    }
}
