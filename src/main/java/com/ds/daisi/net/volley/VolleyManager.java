package com.ds.daisi.net.volley;

import com.android.volley.toolbox.StringRequest;

public class VolleyManager {

    /**
     * GET of the url; tag marks the request for cancelling.
     */
    public static void requestStringGet(String url, String tag, VolleyStrRequestManager requestManager) {
        // The one manager receives both the body and the error. Caching is off, so every call goes
        // to the network.
        StringRequest request = new StringRequest(url, requestManager, requestManager);
        request.setTag(tag);
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }
}
