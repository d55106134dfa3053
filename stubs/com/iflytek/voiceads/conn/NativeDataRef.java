package com.iflytek.voiceads.conn;

import android.view.View;

/**
 * Stand-in for the iFlytek ad SDK's loaded native ad (an ad service, not rebuilt here). The stand-in
 * never loads an ad, so nothing implements this.
 */
public interface NativeDataRef {

    String getImgUrl();

    String getAdSourceMark();

    int getActionType();

    boolean onExposure(View view);

    boolean onClick(View view);
}
