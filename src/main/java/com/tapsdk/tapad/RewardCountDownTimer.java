/*
 * Platform CountDownTimer tied to one RewardCountdown, ticking every 1000 ms and writing the
 * remaining time back into it.
 */
package com.tapsdk.tapad;

import android.os.CountDownTimer;

/**
 * Ticks a RewardCountdown down once a second and tells its listener.
 */
public final class RewardCountDownTimer extends CountDownTimer {
    public final RewardCountdown countdown;

    public RewardCountDownTimer(RewardCountdown countdown, long millis) {
        super(millis, 1000L);
        this.countdown = countdown;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countdown.remainingMillis = millisUntilFinished;
        countdown.listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        countdown.remainingMillis = 0;
        // Clearing the reference lets a later resume see no running timer; with remainingMillis at
        // 0, resume will not start another.
        countdown.countDownTimer = null;
        countdown.listener.onFinish();
    }
}
