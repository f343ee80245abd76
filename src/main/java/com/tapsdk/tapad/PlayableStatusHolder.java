/*
 * State machine over a RewardCountdown. start moves state 0 to 1 and starts the countdown, the
 * countdown's finish moves 1 to 2 and grants the reward, and close moves any state to 3 and
 * pauses. Every countdown value, including the starting total, is forwarded as onCountdownTick.
 */
package com.tapsdk.tapad;

/**
 * The playable page's state and its countdown to the reward. state: 0 loading, 1 counting down,
 * 2 reward earned (the page plays on and can be skipped to its end card), 3 closed to the end card.
 * The listener hears every tick, the reward once at zero and the close.
 */
public final class PlayableStatusHolder {
    public int state;
    public final PlayableListener listener;
    public final Runnable rewardTask;
    public final RewardCountdown countdown;

    public PlayableStatusHolder(PlayableListener listener, Runnable rewardTask) {
        this.listener = listener;
        this.rewardTask = rewardTask;
        // Countdown events come back through this holder, so the finish passes through
        // onCountdownEnd's state check before any reward.
        this.countdown = new RewardCountdown(new RewardCountdown.CountdownListener() {
            @Override
            public void onCountdownStart(long totalMillis) {
                PlayableStatusHolder.this.listener.onCountdownTick(totalMillis);
            }

            @Override
            public void onTick(long remainingMillis) {
                PlayableStatusHolder.this.listener.onCountdownTick(remainingMillis);
            }

            @Override
            public void onFinish() {
                onCountdownEnd();
            }
        });
    }

    /** The page is ready: the countdown starts. */
    public void start(long totalMillis) {
        // Only the first start counts: start(30000) then start(5000) keeps the 30-second
        // countdown, and a start after close is ignored.
        if (state != 0) {
            return;
        }
        state = 1;
        countdown.start(totalMillis);
    }

    private void onCountdownEnd() {
        // A finish that arrives after close is ignored, so a closed page never earns the reward.
        if (state != 1) {
            return;
        }
        state = 2;
        listener.onRewardEarned();
        // The timer's finish brings no tick of its own, so the zero is sent here, after
        // onRewardEarned.
        listener.onCountdownTick(0L);
        rewardTask.run();
    }

    /** Closes to the end card once; a reward not yet reached is not given. */
    public void close() {
        // Closing twice does nothing more; closing from state 2 keeps the reward already given.
        if (state == 3) {
            return;
        }
        state = 3;
        countdown.pause();
        listener.onPlayableClosed();
    }

    public interface PlayableListener {
        void onPlayableClosed();

        void onRewardEarned();

        void onCountdownTick(long millisUntilFinished);
    }
}
