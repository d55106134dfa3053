package com.cyjh.mq.sdk;

/**
 * Stand-in for the script engine's runner (a whole engine, not rebuilt here): it only keeps the
 * registration code it is handed.
 */
public class MqRunner {
    private static final MqRunner sInstance = new MqRunner();
    private String regCode;

    public static MqRunner getInstance() {
        return sInstance;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }
}
