package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYNativeListener;

/**
 * Stand-in for the iFlytek native ad SDK (an ad service, not rebuilt here). It has no ads to give:
 * loadAd answers onAdFailed on the main thread.
 */
public class IFLYNativeAd {
    public static final int ERROR_NO_AD = 70200;

    private final String adUnitId;
    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * This stub ignores parameters; the SDK applies them to the ad request.
     */
    public void setParameter(String key, String value) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new AdError(ERROR_NO_AD, "no ad for " + adUnitId));
            }
        });
    }
}
