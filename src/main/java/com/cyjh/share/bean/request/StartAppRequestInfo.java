package com.cyjh.share.bean.request;

/**
 * The startup request: the base fields and the cloud phone type.
 */
public class StartAppRequestInfo extends BaseRequestValueInfo {
    public int CloudPhoneType;

    /**
     * Copies the four base fields. CloudPhoneType stays 0 until the caller sets it.
     */
    public StartAppRequestInfo(BaseRequestValueInfo baseRequestValueInfo) {
        AppId = baseRequestValueInfo.AppId;
        ClientTimestamp = baseRequestValueInfo.ClientTimestamp;
        DeviceCode = baseRequestValueInfo.DeviceCode;
        Version = baseRequestValueInfo.Version;
    }
}
