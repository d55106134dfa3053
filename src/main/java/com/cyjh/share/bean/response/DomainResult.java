package com.cyjh.share.bean.response;

/**
 * The server domains handed by the domain lookup, and the cloud phone config when there is one.
 */
public class DomainResult {
    /**
     * Gson fills these from the lookup's Data object, so the field names must match its keys.
     */
    private String AppDomainName;
    private String App2DomainName;
    private String App3DomainName;
    private PhoneConfig PhoneConfig;

    public String getAppDomainName() {
        return AppDomainName;
    }

    public String getApp2DomainName() {
        return App2DomainName;
    }

    public String getApp3DomainName() {
        return App3DomainName;
    }

    public PhoneConfig getPhoneConfig() {
        return PhoneConfig;
    }
}
