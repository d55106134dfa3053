package com.iflytek.voiceads.config;

/**
 * Stand-in for the iFlytek ad SDK's error (an ad service, not rebuilt here).
 */
public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
