package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest (see com.lidroid.xutils.HttpUtils): only its method names.
 */
public class HttpRequest {

    /**
     * xUtils also has PUT, DELETE, HEAD and others.
     */
    public enum HttpMethod {
        GET, POST
    }
}
