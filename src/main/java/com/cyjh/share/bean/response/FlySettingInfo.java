/*
 * One FlySetting entry: the integers AdType, Active and Probability, and its FlyKey.
 */
package com.cyjh.share.bean.response;

public class FlySettingInfo {
    public int AdType;
    public int Active;
    public int Probability;
    public String FlyKey;
}
