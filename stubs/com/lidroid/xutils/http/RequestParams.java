package com.lidroid.xutils.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams (see com.lidroid.xutils.HttpUtils): query string parameters.
 */
public class RequestParams {
    /**
     * Holds only query string parameters; xUtils 2 also keeps body parameters and headers.
     */
    private final List<String[]> queryParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public String appendTo(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String[] param : queryParams) {
            builder.appendQueryParameter(param[0], param[1]);
        }
        return builder.build().toString();
    }
}
