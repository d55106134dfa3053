package com.ds.daisi.entity;

/**
 * Answer of the registration-code binding: Code 200 bound, until Data.ExpireTime.
 */
public class BindRegCodeResponse {
    /**
     * An int here, unlike the string Code of AccountResult.
     */
    public int Code;
    public String Message;
    public RegCodeTimeInfo Data;

    public static class RegCodeTimeInfo {
        public long ExpireTime;
        public long ServerTimestamp;
    }
}
