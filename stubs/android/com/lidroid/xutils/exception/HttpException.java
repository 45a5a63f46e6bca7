/* Stand-in for xUtils 2.x HttpException. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(int exceptionCode, String msg) {
        super(exceptionCode + " " + msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
