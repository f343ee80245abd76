/*
 * Holds a TextureView and a lazily built VideoPlayer for one url. The surface comes and goes with
 * the texture's callbacks and is handed to whichever player exists at that time. A player created
 * later picks up the surface that is already there. playerListener's error callback sets
 * forbiddenPlay, which blocks play until setVideoUrl installs a different url.
 */
package com.tapsdk.tapad.internal.feed.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tapsdk.tapad.VideoPlayer;

/**
 * The video area of a feed ad. FeedExposureHandler plays the most visible one and stops the
 * others; the player is built on the first play. A video that failed is not played again.
 */
public final class FeedAdVideoView extends FrameLayout {
    /**
     * Null until the first play after each url change; setVideoUrl releases and nulls it.
     */
    public VideoPlayer videoPlayer;
    public VideoPlayer.Listener playerListener;
    private String videoUrl;
    private boolean forbiddenPlay;
    /**
     * Kept so a player built after the texture became available can still be given a surface.
     */
    private Surface surface;

    public FeedAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // The player gets the new surface at once if it already exists; otherwise play
                // attaches it on creation.
                surface = new Surface(texture);
                if (videoPlayer != null) {
                    videoPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached from the surface before it is dropped.
                if (videoPlayer != null) {
                    videoPlayer.setSurface(null);
                }
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Only an error changes state; start, pause and end need no action here.
        playerListener = new VideoPlayer.Listener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onVideoError() {
                forbiddenPlay = true;
            }
        };
    }

    /**
     * A new url drops the player of the one before.
     */
    public void setVideoUrl(String url) {
        // The same url keeps the current player and error flag; a null url never equals, so it
        // always resets.
        if (url != null && url.equals(videoUrl)) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        videoUrl = url;
        // A new url gets a fresh chance to play even if the previous one failed.
        forbiddenPlay = false;
    }

    public boolean getForbiddenPlay() {
        return forbiddenPlay;
    }

    /**
     * Does nothing without a url, after an error, or once dispose has detached the listener.
     */
    public void play() {
        if (forbiddenPlay || videoUrl == null || playerListener == null) {
            return;
        }
        // Built on the first play only, with the surface attached if one exists; otherwise the
        // surface arrives through onSurfaceTextureAvailable.
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayer(getContext(), videoUrl, playerListener);
            if (surface != null) {
                videoPlayer.setSurface(surface);
            }
        }
        if (!forbiddenPlay) {
            videoPlayer.start();
        }
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Pauses and rewinds, so the video starts over when it is played again.
     */
    public void stop() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            // Rewinds through the player's player field.
            videoPlayer.player.seekToStart();
        }
    }
}
