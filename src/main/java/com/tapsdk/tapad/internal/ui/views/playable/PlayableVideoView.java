/*
 * Adds no behaviour to FrameLayout; its only state is the public surfaceView field, which other
 * code sets and clears.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tapsdk.tapad.VideoPlayer;

/**
 * The video layer under a playable ad; surfaceView is its player, null while no video plays.
 */
public class PlayableVideoView extends FrameLayout {
    public VideoPlayer surfaceView;

    public PlayableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
