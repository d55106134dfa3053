/*
 * Pairs a result code with its message, both set on construction.
 */
package com.cyjh.share.bean.response;

public class BaseResponseInfo {
    public int Code;
    public String Message;

    public BaseResponseInfo(int code, String message) {
        Code = code;
        Message = message;
    }
}
