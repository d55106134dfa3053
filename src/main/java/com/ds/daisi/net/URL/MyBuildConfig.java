package com.ds.daisi.net.URL;

import android.net.Uri;

import com.ds.daisi.AppContext;
import com.ds.daisi.R;

public class MyBuildConfig {
    /** The server address setting (res/values/config.xml). */
    public static final String SERVER = AppContext.getInstance().getString(R.string.server_address);
    /** Domains of the app, verification and pay servers; the domain lookup replaces them. */
    public static String AUTHORITY = SERVER;
    public static String AUTHORITY_VERIFY = SERVER;
    public static String AUTHORITY_PAY = SERVER;

    public static Uri.Builder getBuilder(String authority, String path) {
        return new Uri.Builder().scheme("http").encodedAuthority(authority).appendEncodedPath(path);
    }
}
