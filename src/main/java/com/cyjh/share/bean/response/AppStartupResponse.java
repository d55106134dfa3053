/*
 * The startup reply: the echoed ClientTimestamp, an author part and an app part.
 */
package com.cyjh.share.bean.response;

public class AppStartupResponse {
    public long ClientTimestamp;
    public AuthorRelatedInfo AuthorInfo;
    public AppRelatedInfo AppInfo;
}
