package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo (see com.lidroid.xutils.HttpUtils): the status and body of an answer.
 */
public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
