/*
 * One purchase entry: a button's label and its buy link.
 */
package com.cyjh.share.bean.response;

public class BuyRegCodeConfigInfo {
    public String ButtonName;
    public String BuyLinkUrl;
}
