package com.cyjh.share.bean.response;

/**
 * One notice in full; NoticeTime is in milliseconds.
 */
public class NoticeBean {
    public String NoticeTitle;
    /**
     * Pass it to AppUtils.timeStamp2Date, which also takes milliseconds.
     */
    public long NoticeTime;
    public String NoticeContent;
}
