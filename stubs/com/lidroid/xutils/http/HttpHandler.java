package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils 2's HttpHandler (see com.lidroid.xutils.HttpUtils): runs one request and keeps
 * its state. The body is handed on as a String.
 */
public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    /**
     * Unlike xUtils 2's handler, this one sends no body for POST, reports no start or progress,
     * and has no cancel, so the state never becomes CANCELLED.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        state = State.STARTED;
        Runnable answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            int status = connection.getResponseCode();
            state = State.LOADING;
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            final String text = body.toString("UTF-8");
            if (status < 400) {
                state = State.SUCCESS;
                answer = () -> callBack.onSuccess(new ResponseInfo<>(status, (T) text));
            } else {
                state = State.FAILURE;
                answer = () -> callBack.onFailure(new HttpException(status, text), text);
            }
        } catch (Exception e) {
            state = State.FAILURE;
            answer = () -> callBack.onFailure(new HttpException(0, e.getMessage()), e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
