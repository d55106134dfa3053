/*
 * Sends a POST to api/QueryRegCode on the pay authority with the shared base request parameters
 * and the new and old registration codes. The view gets the parsed RegCodeInfoResponse, or a
 * failure text. The request is tagged and uncached on the app's Volley queue. The listeners skip
 * the view once onCancel has cleared it, and onCancel also cancels all requests under this class's
 * TAG.
 */
package com.ds.daisi.mvp.presenters.news;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cyjh.share.manager.VariableAndConstantsManager;
import com.cyjh.share.util.GsonExUtil;
import com.ds.daisi.R;
import com.ds.daisi.entity.RegCodeInfoResponse;
import com.ds.daisi.mvp.views.QueryRegCodeView;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pay server about a registration code before it is bound.
 */
public class QueryRegCodeInfoPresenter {
    private static final String TAG = "QueryRegCodeInfoPresenter";
    /**
     * Set to null by onCancel, and both listeners check it before use.
     */
    private QueryRegCodeView mView;

    public QueryRegCodeInfoPresenter(QueryRegCodeView view) {
        mView = view;
    }

    public void queryRegCodeInfo(String regCode, String oldRegCode, final Context context) {
        JSONObject params;
        try {
            params = new JSONObject(GsonExUtil.class2Data(VariableAndConstantsManager.getInstance().getBaseRequestParams(context)));
            params.put("RegCode", regCode);
            params.put("OldRegCode", oldRegCode);
        } catch (JSONException e) {
            // A failure here carries only the message, not a code, and nothing is queued.
            mView.onQueryFailure(e.getMessage());
            return;
        }
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY_PAY, "api/QueryRegCode").toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mView != null) {
                            // The JSON answer is turned back into text and parsed into
                            // RegCodeInfoResponse by GsonExUtil.
                            mView.onQuerySuc(GsonExUtil.parsData(response.toString(), RegCodeInfoResponse.class));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mView != null) {
                            // Every network error maps to the network_off string, and the
                            // VolleyError itself is not passed on.
                            mView.onQueryFailure(context.getString(R.string.network_off));
                        }
                    }
                });
        request.setTag(TAG);
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }

    public void onCancel() {
        // Clearing the view makes any listener that runs later skip its view call, and cancelAll
        // then stops requests under this TAG.
        mView = null;
        VolleyRequestQueue.getRequestQueue().cancelAll(TAG);
    }
}
