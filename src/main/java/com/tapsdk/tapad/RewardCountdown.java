/*
 * Pausable countdown. start resets it to a total, pause cancels the current timer, and resume
 * builds a new timer from remainingMillis. The timer writes the remaining time back on each tick.
 */
package com.tapsdk.tapad;

import android.os.CountDownTimer;

/**
 * The reward page's countdown to the reward. It can be paused (a dialog over the page) and resumed
 * from what remains; one RewardCountDownTimer at a time drives it.
 */
public final class RewardCountdown {
    public long remainingMillis;
    public CountDownTimer countDownTimer;
    public final CountdownListener listener;
    /** The reward's settings: incentiveTime is the whole countdown, in seconds. */
    public final RewardConfig rewardConfig = new RewardConfig();

    public RewardCountdown(CountdownListener listener) {
        this.listener = listener;
    }

    public void start(long totalMillis) {
        // Cancelling first means a restart never leaves two timers running.
        pause();
        remainingMillis = totalMillis;
        // Whole seconds only: 15500 ms becomes 15.
        rewardConfig.incentiveTime = (int) (totalMillis / 1000L);
        listener.onCountdownStart(totalMillis);
        resume();
    }

    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void resume() {
        // Does nothing while a timer runs or when nothing remains. remainingMillis is only as
        // fresh as the last tick, so pausing at 7400 ms after a tick at 8000 ms resumes from 8000
        // ms.
        if (countDownTimer == null && remainingMillis > 0) {
            countDownTimer = new RewardCountDownTimer(this, remainingMillis);
            countDownTimer.start();
        }
    }

    public static final class RewardConfig {
        public int incentiveTime;
    }

    public interface CountdownListener {
        void onCountdownStart(long totalMillis);

        void onTick(long remainingMillis);

        void onFinish();
    }
}
