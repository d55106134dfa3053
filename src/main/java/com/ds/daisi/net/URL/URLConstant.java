package com.ds.daisi.net.URL;

public class URLConstant {
    /**
     * Built once at class load from SERVER, so later changes to AUTHORITY do not reach these URLs.
     */
    public static final String ACCOUNT_URL = MyBuildConfig.getBuilder(MyBuildConfig.SERVER, "api/Account").toString();
    public static final String LOGURL = MyBuildConfig.getBuilder(MyBuildConfig.SERVER, "api/Log").toString();
    /** The blacklist type asked for; a listed package answers it as its Code. */
    public static final String PAY_OR_Free = "1";
}
