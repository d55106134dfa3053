/*
 * Adapts Volley's success and error listener interfaces into one object for string requests.
 * Subclasses receive the body through onRequestSuccessRes, or through onRequestErrorRes a message
 * that is never empty.
 */
package com.ds.daisi.net.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ds.daisi.R;

/**
 * Answers of a string request: the body, or an error text.
 */
public abstract class VolleyStrRequestManager implements Response.Listener<String>, Response.ErrorListener {
    private final Context mContext;

    public VolleyStrRequestManager(Context context) {
        mContext = context;
    }

    @Override
    public void onResponse(String response) {
        onRequestSuccessRes(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = error.getMessage();
        // A VolleyError with a null or empty message falls back to the network_off string from the
        // held Context.
        onRequestErrorRes(TextUtils.isEmpty(message) ? mContext.getString(R.string.network_off) : message);
    }

    public abstract void onRequestSuccessRes(String response);

    public abstract void onRequestErrorRes(String message);
}
