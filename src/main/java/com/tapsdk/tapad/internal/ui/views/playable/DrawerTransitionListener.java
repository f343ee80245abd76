/*
 * Counts the layout transitions running on the drawer's root layout. When the count falls back to
 * zero, it posts a step to the text container's queue that fills the owner's reward tag view with
 * the ad's highlight tags. That step reads the owner's state, views and highlightShown flag, so it
 * acts only in drawer state 1 and only until the flag is set.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.Clock;

public final class DrawerTransitionListener implements LayoutTransition.TransitionListener {

    public final PlayableDrawerInteractionView owner;

    public int activeTransitions;

    public DrawerTransitionListener(PlayableDrawerInteractionView view) {
        owner = view;
        activeTransitions = 0;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container,
                                View view, int type) {
        activeTransitions++;
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container,
                              View view, int type) {
        // Pre-decrement means the step is posted once, when the last of several overlapping
        // transitions ends.
        if (--activeTransitions == 0) {
            owner.textContainer.post(new Runnable() {
                @Override
                public void run() {
                    showHighlightTags();
                }
            });
        }
    }

    private void showHighlightTags() {
        // A width of zero means the container is not laid out yet, so the flag stays false and a
        // later transition end can try again.
        if (owner.state != 1 || owner.highlightShown
                || owner.textContainer.getWidth() <= 0) return;

        if (owner.rewardTagView != null && owner.rewardTagView.getVisibility() == View.VISIBLE
                && owner.adInfo != null
                && owner.adInfo.highlightTags != null && !owner.adInfo.highlightTags.isEmpty()) {
            owner.rewardTagView.setTags(owner.adInfo.highlightTags,
                    9, 3, 0, Clock.dpToPx(4.0F));
        }
        owner.highlightShown = true;
    }
}
