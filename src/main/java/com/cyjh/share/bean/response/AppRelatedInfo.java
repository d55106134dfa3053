/*
 * The AppInfo part of AppStartupResponse: three integers, tips text, a script key and lists of
 * purchase, fly and recommend settings.
 */
package com.cyjh.share.bean.response;

import java.util.List;

public class AppRelatedInfo {
    public int DailyTryTimes;
    public String FeedbackTips;
    public int OnceTryMinute;
    public int UnbindDeductHours;
    public String ScriptKey;
    public List<BuyRegCodeConfigInfo> BuyRegCodeConfig;
    public List<FlySettingInfo> FlySetting;
    public List<RecommendSettingInfo> RecommendSetting;
}
