/*
 * Builds a POST to api/BindRegCode on the pay authority. The body is the shared base request
 * parameters plus the new code, the old code and the superpose flag. The request goes on the app's
 * Volley queue under TAG, and the view gets either the parsed BindRegCodeResponse or a failure
 * with code -1. onCancel detaches the view and cancels every request tagged TAG, and after that no
 * answer reaches the view.
 */
package com.ds.daisi.mvp.presenters.news;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cyjh.share.bean.response.BaseResponseInfo;
import com.cyjh.share.manager.VariableAndConstantsManager;
import com.cyjh.share.util.GsonExUtil;
import com.ds.daisi.R;
import com.ds.daisi.entity.BindRegCodeResponse;
import com.ds.daisi.mvp.views.BindRegCodeView;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a registration code to the app on the pay server.
 */
public class BindRegisterCodePresenter {
    private static final String TAG = "BindRegisterCodePresenter";
    /**
     * Set to null by onCancel, and both listeners check it, so an answer that arrives later is
     * dropped.
     */
    private BindRegCodeView mView;

    public BindRegisterCodePresenter(BindRegCodeView view) {
        mView = view;
    }

    /**
     * @param isSuperpose 1 stacks the code on the one in use
     */
    public void bindRegCode(String regCode, final Context context, int isSuperpose, String oldRegCode) {
        JSONObject params;
        try {
            // The base parameters are turned into JSON text by GsonExUtil and parsed back, so the
            // three keys below are added on top of them.
            params = new JSONObject(GsonExUtil.class2Data(VariableAndConstantsManager.getInstance().getBaseRequestParams(context)));
            params.put("RegCode", regCode);
            params.put("OldRegCode", oldRegCode);
            params.put("IsSuperpose", isSuperpose);
        } catch (JSONException e) {
            // If a parameter cannot be put, the bind fails at once with -1 and the exception text,
            // and nothing is sent.
            mView.onBindFailure(new BaseResponseInfo(-1, e.getMessage()));
            return;
        }
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY_PAY, "api/BindRegCode").toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mView != null) {
                            // The JSON answer is turned back into text and parsed into
                            // BindRegCodeResponse by GsonExUtil.
                            mView.onBindSuc(GsonExUtil.parsData(response.toString(), BindRegCodeResponse.class));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mView != null) {
                            // Every Volley error, whatever its kind or status, becomes the same
                            // network_off text with code -1.
                            mView.onBindFailure(new BaseResponseInfo(-1, context.getString(R.string.network_off)));
                        }
                    }
                });
        request.setTag(TAG);
        // Turns off the response cache, so each bind goes to the server.
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }

    public void onCancel() {
        mView = null;
        // Cancels by tag, and TAG is shared by every instance of this class, so this also cancels
        // binds started by other instances.
        VolleyRequestQueue.getRequestQueue().cancelAll(TAG);
    }
}
