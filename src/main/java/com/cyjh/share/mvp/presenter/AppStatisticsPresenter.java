/*
 * Sends ad display and click reports as Volley GET requests to the api/Statistics path of
 * MyConfig's authority, through one shared presenter. The callback set by setCallback lives on
 * that presenter, so it hears of every later accepted report until cleanCallback or onCancel
 * clears it.
 */
package com.cyjh.share.mvp.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cyjh.share.config.MyConfig;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an ad's display or click to the statistics server; the callback hears of an accepted report.
 */
public class AppStatisticsPresenter {
    private static final String TAG = "AppStatisticsPresenter";
    private static AppStatisticsPresenter sPresenter;
    private OnCallback mCallback;

    public interface OnCallback {
        void onCallbackSuc(Object obj);
    }

    public static synchronized AppStatisticsPresenter getStatisticsPresenter() {
        if (sPresenter == null) {
            sPresenter = new AppStatisticsPresenter();
        }
        return sPresenter;
    }

    public AppStatisticsPresenter setCallback(OnCallback callback) {
        mCallback = callback;
        return this;
    }

    public void cleanCallback() {
        mCallback = null;
    }

    public void onCancel() {
        cleanCallback();
        // Every statistics request shares this TAG, so this cancels all pending reports, not only
        // the latest.
        VolleyRequestQueue.getRequestQueue().cancelAll(TAG);
    }

    /**
     * @param type  the ad's kind (1 background ad, 2 iFlytek ad)
     * @param opera the operation (2 display, 3 click)
     * @param id    the ad's id
     */
    public void reportAd(Context context, int type, int opera, long id) {
        // Example: type 1, opera 3 and id 42 add the query parameters Type=1, Opera=3 and Id=42
        // after the AppId.
        String url = MyBuildConfig.getBuilder(MyConfig.getAuthority(), "api/Statistics")
                .appendQueryParameter("AppId", MyConfig.getAppid())
                .appendQueryParameter("Type", String.valueOf(type))
                .appendQueryParameter("Opera", String.valueOf(opera))
                .appendQueryParameter("Id", String.valueOf(id)).build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only a reply whose Code is 200 reaches the callback. Other codes are dropped
                    // silently, and a non-JSON reply is only printed.
                    if (mCallback != null && new JSONObject(response).getInt("Code") == 200) {
                        mCallback.onCallbackSuc(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        request.setTag(TAG);
        // Caching is off, so each report reaches the server.
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }
}
