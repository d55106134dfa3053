package com.cyjh.share.bean;

/**
 * Whether the iFlytek ad is shown, and the ad unit key to load it with.
 */
public class ILFYBean {
    /**
     * Uninitialised, so isDisplay is false and key is null until set.
     */
    public boolean isDisplay;
    public String key;
}
