/*
 * Sends two kinds of Volley requests and reports each through a Callback. getFengLingAdInfo POSTs
 * the tag, ad type, static public IP and package name as JSON. It finishes with the Data object
 * parsed into FengLingAdInfo only when Code is 200. reportLogInfo GETs a track URL and finishes
 * with null without reading the body.
 */
package com.ds.daisi.mvp.managers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.cyjh.share.bean.response.FengLingAdInfo;
import com.cyjh.share.util.GsonExUtil;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Fengling ad service: fetches an ad and reports its track URLs.
 */
public class FengLingAdManager implements BaseManager {
    /** The device's public address, sent with the ad request. */
    public static String PUBLIC_INTERNET_IP;

    /**
     * The tag is also set on the request in the shared queue, so it can be cancelled with
     * cancelAll on that tag.
     */
    public void getFengLingAdInfo(String tag, int adType, final Callback<FengLingAdInfo> callback, Context context, String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("tag", tag);
            params.put("adType", adType);
            // PUBLIC_INTERNET_IP is static and may still be null. JSONObject.put with a null value
            // removes the key, so then no ip is sent.
            params.put("ip", PUBLIC_INTERNET_IP);
            params.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            callback.error(e.getMessage());
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject data = response.optJSONObject("Data");
                        // Example: Code 200 with a Data object finishes. Code 200 without Data, or
                        // any other Code, errors with the Message field, which is empty when
                        // absent.
                        if (response.optInt("Code") == 200 && data != null) {
                            callback.finish(GsonExUtil.parsData(data.toString(), FengLingAdInfo.class));
                        } else {
                            callback.error(response.optString("Message"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.error(String.valueOf(error));
                    }
                });
        request.setTag(tag);
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }

    public void reportLogInfo(Context context, String url, final Callback<FengLingAdInfo> callback) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful response counts; the body is not read.
                callback.finish(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.error(String.valueOf(error));
            }
        });
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }
}
