/*
 * Keeps the server authority that IpcSwap and the statistics and notice requests build their URLs
 * from. All three names start as MyBuildConfig.SERVER and change only through the setters.
 */
package com.cyjh.share.config;

import com.ds.daisi.AppContext;
import com.ds.daisi.R;
import com.ds.daisi.net.URL.MyBuildConfig;

/**
 * The app server's domains, as the domain lookup hands them; until then the server setting.
 */
public class MyConfig {
    private static String sAuthority = MyBuildConfig.SERVER;
    private static String sApp2DomainName = MyBuildConfig.SERVER;
    private static String sApp3DomainName = MyBuildConfig.SERVER;

    public static String getAuthority() {
        return sAuthority;
    }

    public static void setAuthority(String authority) {
        sAuthority = authority;
    }

    public static void setApp2DomainName(String app2DomainName) {
        sApp2DomainName = app2DomainName;
    }

    public static void setApp3DomainName(String app3DomainName) {
        sApp3DomainName = app3DomainName;
    }

    /**
     * Needs AppContext.onCreate to have run, since getInstance returns null before it.
     */
    public static String getAppid() {
        return AppContext.getInstance().getString(R.string.pay_appid);
    }
}
