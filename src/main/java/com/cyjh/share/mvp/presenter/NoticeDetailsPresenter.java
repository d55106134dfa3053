/*
 * Requests one notice by id from MyConfig's authority and tells its NoticeDetailsView the outcome.
 * The view gets onSuc with the parsed NoticeBean for Code 200, and onFail for any other code, a
 * bad reply or a network error. onCancel detaches the view, after which no result is passed on.
 */
package com.cyjh.share.mvp.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyjh.share.bean.response.NoticeBean;
import com.cyjh.share.config.MyConfig;
import com.cyjh.share.mvp.view.NoticeDetailsView;
import com.cyjh.share.util.GsonExUtil;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one notice by its id.
 */
public class NoticeDetailsPresenter {
    private static final String TAG = "NoticeDetailsPresenter";
    private NoticeDetailsView mView;

    /**
     * The view may be null from the start; every callback checks it before use.
     */
    public NoticeDetailsPresenter(NoticeDetailsView view) {
        mView = view;
    }

    public void loadNoticeDetails(Context context, long id) {
        String url = MyBuildConfig.getBuilder(MyConfig.getAuthority(), "api/NoticeDetail")
                .appendQueryParameter("Id", String.valueOf(id)).build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mView == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success returns here; every other path through the try, a JSONException
                    // included, falls through to the one onFail below.
                    if (jsonObject.getInt("Code") == 200) {
                        mView.onSuc(GsonExUtil.parsData(jsonObject.getJSONObject("Data").toString(), NoticeBean.class));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mView.onFail();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mView != null) {
                    mView.onFail();
                }
            }
        });
        request.setTag(TAG);
        // Caching is off, so each load reaches the server.
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }

    public void onCancel() {
        mView = null;
        // TAG is shared by all instances, so this also cancels requests started by any other
        // NoticeDetailsPresenter.
        VolleyRequestQueue.getRequestQueue().cancelAll(TAG);
    }
}
