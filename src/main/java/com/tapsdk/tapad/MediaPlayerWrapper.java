/*
 * Wraps a single, lazily created MediaPlayer behind MediaPlayerController. setDataSource creates
 * the player when needed, resets it and picks a URL or a context-based source. prepare then
 * attaches the listeners and starts asynchronous preparation, which MediaPlayer only accepts after
 * a data source is set. The playback controls do nothing while no player exists and swallow
 * IllegalStateException. release frees the player and clears the field, so a later setDataSource
 * or prepare builds a new one.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tapsdk.tapad.log.TapADLogger;

import java.io.IOException;

public final class MediaPlayerWrapper implements MediaPlayerController {

    /**
     * Null before first use and again after release.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void prepare(MediaPlayer.OnPreparedListener listener,
                        MediaPlayer.OnErrorListener errorListener,
                        MediaPlayer.OnVideoSizeChangedListener sizeListener) {

        if (mediaPlayer == null) {
            try {
                // A failure to construct the player is only logged, not rethrown.
                mediaPlayer = new MediaPlayer();
            } catch (Exception e) {
                TapADLogger.e("SurfaceMediaPlayerWrapper: Failed to create MediaPlayer", e);
            }
        }

        try {
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            TapADLogger.e("SurfaceMediaPlayerWrapper: IllegalStateException in prepareAsync for new MediaPlayer", e);
            // Logged and rethrown, so the caller sees the failure, for example on a player that
            // has no data source yet.
            throw e;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        if (mediaPlayer == null) {
            createMediaPlayer();
        }

        // reset returns the player to the idle state, so a new source can be set even if one was
        // set before.
        mediaPlayer.reset();

        if (uri != null && uri.getScheme() != null) {
            String scheme = uri.getScheme();
            // The scheme check ignores case, so "HTTPS" also matches; content, file or schemeless
            // URIs go through the context overload instead.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                mediaPlayer.setDataSource(uri.toString());
                return;
            }
        }

        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    @Override
    public void enableLooping() {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                // A player in an invalid state is reported as not playing.
                return false;
            }
        }
        return false;
    }

    @Override
    public void seekToStart() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(0);
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            try {
                // Pausing only while playing, and starting only while not playing, makes repeated
                // calls harmless.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            // Unlike the other controls, this call does not catch IllegalStateException.
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable t) {
                // Any Throwable from release is logged, and the field is cleared either way.
                TapADLogger.e("SurfaceMediaPlayerWrapper: Error releasing MediaPlayer", t);
            }
            mediaPlayer = null;
        }
    }

    private void createMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
        } catch (Exception e) {
            TapADLogger.e("SurfaceMediaPlayerWrapper: Failed to create MediaPlayer", e);
        }
    }
}
