package com.cyjh.share.bean.request;

/**
 * Fields every request to the app server carries; the server echoes ClientTimestamp.
 */
public class BaseRequestValueInfo {
    public String AppId;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when built.
     */
    public long ClientTimestamp;
    public String DeviceCode;
    public String Version;
}
