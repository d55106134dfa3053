package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Stand-in for xUtils 2's HttpUtils (not served): send() runs the request over HttpURLConnection on a
 * worker thread and answers the callback on the main thread.
 */
public class HttpUtils {

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        // One new thread per request here; xUtils runs requests on a pool.
        HttpHandler<T> handler = new HttpHandler<>(method, params.appendTo(url), callBack);
        new Thread(handler, "xutils-http").start();
        return handler;
    }
}
