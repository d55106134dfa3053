/*
 * An ad report record that LitePal can store as a table row because it extends LitePalSupport; it
 * holds the ad id, url, package name, advertiser type and two integer states.
 */
package com.ds.daisi.entity;

import org.litepal.crud.LitePalSupport;

public class FeLingAdReportInfo extends LitePalSupport {

    public String adPid;
    /**
     * Unlike the other fields, url is private and is reached only through getUrl and setUrl.
     */
    private String url;
    public String apkPageName;
    public int state;
    public int postState;
    //1为其他广告商 2为非凡翎广告商
    public int type;

    /**
     * Sets every field except apkPageName, which stays null until setApkPageName is called.
     */
    public FeLingAdReportInfo(String adPid, String url,int type,int state,int postState) {
        this.adPid = adPid;
        this.url = url;
        this.type = type;
        this.state = state;
        this.postState = postState;
    }

    public String getAdPid() {
        return adPid;
    }

    public void setAdPid(String adPid) {
        this.adPid = adPid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkPageName() {
        return apkPageName;
    }

    public void setApkPageName(String apkPageName) {
        this.apkPageName = apkPageName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPostState() {
        return postState;
    }

    public void setPostState(int postState) {
        this.postState = postState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
