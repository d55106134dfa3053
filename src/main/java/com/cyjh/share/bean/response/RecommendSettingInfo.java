/*
 * Declares no fields, so an instance carries no values.
 */
package com.cyjh.share.bean.response;

public class RecommendSettingInfo {
}
