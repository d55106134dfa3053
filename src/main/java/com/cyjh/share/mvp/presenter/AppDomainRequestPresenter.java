/*
 * Fetches the app server's domain names through Volley from either the first or the second lookup
 * path. It parses the reply's Data into a DomainResult and hands it to the callback, or reports a
 * code and message on failure. Callbacks live in one shared field of the singleton, so each reply
 * goes to whichever callback was set last.
 */
package com.cyjh.share.mvp.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyjh.share.bean.response.DomainResult;
import com.cyjh.share.config.MyConfig;
import com.cyjh.share.util.GsonExUtil;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the app server's domains: a first lookup and a second one to fall back on.
 */
public class AppDomainRequestPresenter {
    private static final String TAG = "AppDomainRequestPresenter";
    private static AppDomainRequestPresenter sInstance;
    private OnResultCallback mCallback;

    public interface OnResultCallback {
        void onSuccess(DomainResult result);

        void onFailure(int code, String message);
    }

    public static synchronized AppDomainRequestPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new AppDomainRequestPresenter();
        }
        return sInstance;
    }

    public void setCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    public void getDomainNameFirst(Context context, OnResultCallback callback) {
        getDomainName("domain/first", callback);
    }

    public void getDomainNameSecond(Context context, OnResultCallback callback) {
        getDomainName("domain/second", callback);
    }

    private void getDomainName(String path, OnResultCallback callback) {
        mCallback = callback;
        // The lookup always goes to MyBuildConfig.SERVER, whatever MyConfig's authority is, with
        // the AppId as a query parameter.
        String url = MyBuildConfig.getBuilder(MyBuildConfig.SERVER, path)
                .appendQueryParameter("AppId", MyConfig.getAppid()).build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mCallback == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    // Only Code 200 counts as success, and then its Data object is parsed into
                    // DomainResult. Any other code passes the server's Message to onFailure, or an
                    // empty string when Message is absent.
                    if (code == 200) {
                        mCallback.onSuccess(GsonExUtil.parsData(jsonObject.getJSONObject("Data").toString(), DomainResult.class));
                    } else {
                        mCallback.onFailure(code, jsonObject.optString("Message"));
                    }
                } catch (JSONException e) {
                    // A reply that isn't JSON, or lacks Code or Data, ends here with code -1 and
                    // the parser's message.
                    mCallback.onFailure(-1, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCallback != null) {
                    mCallback.onFailure(-1, String.valueOf(error));
                }
            }
        });
        request.setTag(TAG);
        // Caching is off, so each lookup reaches the server.
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }
}
