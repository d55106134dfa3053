/*
 * Creates one shared HttpUtils on the first call. The Context argument is not used, so later calls
 * with other contexts get the same instance.
 */
package com.ds.daisi.net.xutils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class XUtilsHttpClient {
    private static HttpUtils sHttpUtils;

    public static synchronized HttpUtils getInstence(Context context) {
        if (sHttpUtils == null) {
            sHttpUtils = new HttpUtils();
        }
        return sHttpUtils;
    }
}
