package com.cyjh.share.bean.response;

/**
 * An ad set in the background. OpenMethod 3 opens LinkUrl in the system browser.
 */
public class BackgroundSetAdInfo {
    /**
     * Passed as id to AppStatisticsPresenter.reportAd, with type 1.
     */
    public long Id;
    public int AdType;
    public int Probability;
    public String ImageUrl;
    public String LinkUrl;
    public int OpenMethod;
    public String Title;
}
