/*
 * Wraps a CountDownTimer built in the constructor, so its callbacks run on the constructing
 * thread, which needs a Looper.
 */
package com.cyjh.share.counttimer;

import android.os.CountDownTimer;

/**
 * Counts down whole seconds on the main thread: onTick with the seconds left, then onFinish.
 */
public abstract class SecondTimer {
    private final CountDownTimer mTimer;

    public SecondTimer(int second) {
        // second * 1000L multiplies in long, so large counts don't overflow int.
        mTimer = new CountDownTimer(second * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2950 ms left reports 3 and exactly 1000 ms reports 1.
                SecondTimer.this.onTick((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                SecondTimer.this.onFinish();
            }
        };
    }

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }

    protected abstract void onTick(int remainSecond);

    public abstract void onFinish();
}
