package com.ds.daisi.timer;

import android.os.CountDownTimer;

/**
 * Counts down on the main thread: onTick each interval, then onFinish.
 */
public abstract class CountTimer extends CountDownTimer {

    /**
     * Both values are in milliseconds. Subclasses supply onTick and onFinish.
     */
    public CountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
