/*
 * Drives the playable-ad activity's primary and secondary button views from ButtonInteractionInfo
 * playback callbacks. Most handlers touch a view only when it is non-null and VISIBLE, and turn
 * 0..100 progress into a 0..1 fraction for animateTo. onResumed updates the primary view without
 * checking its visibility. A buttonInfo state of 1 maps to animateTo(0) and every other state to
 * -1. onEnded also reports a ClickEvent for the ad through the activity's buttonInfo.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Playable_Landscape_Activity;

/**
 * Keeps the playable ad activity's button views in sync with state and progress events.
 */
public final class PlayableControlListener implements ButtonInteractionInfo.PlaybackListener {

    /**
     * Source of both button views and buttonInfo, read fresh on every callback, so views replaced
     * on the activity are used from the next event on.
     */
    public final Stub_Playable_Landscape_Activity activity;
    /**
     * Read only by onEnded, to build the ClickEvent.
     */
    public final AdInfo adInfo;

    public PlayableControlListener(Stub_Playable_Landscape_Activity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public final void onProgress(final int progress) {
        // Progress is animated only while buttonInfo reports state 3; a null buttonInfo turns
        // animation off.
        boolean needAnim = activity.buttonInfo != null && activity.buttonInfo.getState() == 3;

        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            // E.g. progress 45 becomes 0.45; the 0 in the second slot equals View.VISIBLE, the
            // kind of value other handlers pass there.
            activity.primaryView.animateTo(progress * 1F / 100, 0, needAnim);
            // The primary view stays disabled while progress updates arrive; only onHidden enables
            // it again.
            activity.primaryView.setEnabledState(false);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.animateTo(progress * 1F / 100, 0, needAnim);
            activity.secondaryView.refresh();
        }
    }

    @Override
    public final void onPlaying() {
        // Replays the stored progress with animation forced on, falling back to 0 when buttonInfo
        // is null.
        int progress = activity.buttonInfo != null ? activity.buttonInfo.getProgress() : 0;
        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            activity.primaryView.animateTo(progress * 1F / 100, 0, true);
            activity.primaryView.setEnabledState(false);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.animateTo(progress * 1F / 100, 0, true);
            activity.secondaryView.refresh();
        }
    }

    @Override
    public final void onPaused() {
        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            activity.primaryView.setEnabledState(false);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.refresh();
        }
    }

    @Override
    public final void onResumed() {
        if (activity.primaryView != null) {
            // Requires buttonInfo to be set; the primary view is updated whatever its visibility.
            if (activity.buttonInfo.getState() == 1) {
                activity.primaryView.animateTo(0, 0, false);
            } else {
                activity.primaryView.animateTo(-1F, 0, false);
            }
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            if (activity.buttonInfo.getState() == 1) {
                activity.secondaryView.animateTo(0, 0, false);
            } else {
                activity.secondaryView.animateTo(-1F, 0, false);
            }
            activity.secondaryView.refresh();
        }
    }

    @Override
    public final void onEnded() {
        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            // Ending animates to the full value 1 with View.GONE passed as the visibility
            // argument.
            activity.primaryView.setVisibilityMode(View.VISIBLE);
            activity.primaryView.animateTo(1F, View.GONE, true);
            activity.primaryView.setEnabledState(false);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.setVisibilityMode(View.VISIBLE);
            activity.secondaryView.animateTo(1F, View.GONE, true);
            activity.secondaryView.refresh();
        }

        // Reports whether or not either view was updated, and requires buttonInfo to be non-null.
        activity.buttonInfo.report(new ClickEvent(adInfo));
    }

    @Override
    public final void onReplay() {
        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            activity.primaryView.setVisibilityMode(View.VISIBLE);
            // Replay returns to -1 with View.VISIBLE, leaving the primary view disabled.
            activity.primaryView.animateTo(-1F, View.VISIBLE, true);
            activity.primaryView.setEnabledState(false);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.setVisibilityMode(View.VISIBLE);
            activity.secondaryView.animateTo(-1F, View.VISIBLE, true);
            activity.secondaryView.refresh();
        }
    }

    @Override
    public final void onHidden() {
        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            // Hiding sets the primary view's mode to GONE but the secondary view's to INVISIBLE,
            // and is the only handler that enables the primary view.
            activity.primaryView.setVisibilityMode(View.GONE);

            if (activity.buttonInfo.getState() == 1) {
                activity.primaryView.animateTo(0, View.VISIBLE, false);
            } else {
                activity.primaryView.animateTo(-1F, View.VISIBLE, false);
            }
            activity.primaryView.setEnabledState(true);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.setVisibilityMode(View.INVISIBLE);

            if (activity.buttonInfo.getState() == 1) {
                activity.secondaryView.animateTo(0, View.VISIBLE, false);
            } else {
                activity.secondaryView.animateTo(-1F, View.VISIBLE, false);
            }
            activity.secondaryView.refresh();
        }
    }

    @Override
    public final void onReset() {
        if (activity.primaryView != null && activity.primaryView.getVisibility() == View.VISIBLE) {
            activity.primaryView.setVisibilityMode(View.VISIBLE);
            // Reset animates to 0 with View.GONE and keeps the primary view disabled.
            activity.primaryView.animateTo(0, View.GONE, false);
            activity.primaryView.setEnabledState(false);
        }

        if (activity.secondaryView != null && activity.secondaryView.getVisibility() == View.VISIBLE) {
            activity.secondaryView.setVisibilityMode(View.VISIBLE);
            activity.secondaryView.animateTo(0, View.GONE, false);
            activity.secondaryView.refresh();
        }
    }
}
