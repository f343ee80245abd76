/*
 * Drives one MediaPlayerWrapper for a feed video and reports its state to a Listener. The
 * constructor sets the source and prepares with callbacks: completion becomes onVideoEnd, and an
 * error, or any exception during setup, becomes onVideoError. When preparation finishes, prepared
 * is set and a pending start is carried out. start and pause record the wanted state in
 * playWhenPrepared and touch the player only once it is prepared, each reporting only a real
 * change of play state; release clears both flags.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * Plays one feed video through MediaPlayerWrapper. start() before the player is prepared is kept
 * and carried out once it is; the listener hears start, pause, end and error.
 */
public final class VideoPlayer {
    public final MediaPlayerWrapper player = new MediaPlayerWrapper();
    private final Listener listener;
    private boolean prepared;
    private boolean playWhenPrepared;

    public VideoPlayer(Context context, String videoUrl, Listener listener) {
        this.listener = listener;
        try {
            player.setDataSource(context, Uri.parse(videoUrl));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    VideoPlayer.this.listener.onVideoEnd();
                }
            });
            player.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepared = true;
                    if (playWhenPrepared) {
                        start();
                    }
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    VideoPlayer.this.listener.onVideoError();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener as well.
                    return true;
                }
            }, null);
        } catch (Exception e) {
            TapADLogger.e("feed video failed to prepare: " + videoUrl, e);
            listener.onVideoError();
        }
    }

    public void setSurface(Surface surface) {
        // Does nothing while the wrapper holds no MediaPlayer.
        if (player.mediaPlayer != null) {
            player.mediaPlayer.setSurface(surface);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared && !player.isPlaying()) {
            player.start();
            listener.onVideoStart();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            listener.onVideoPause();
        }
    }

    public void release() {
        playWhenPrepared = false;
        // Clearing prepared turns later start and pause calls into no-ops on the released player.
        prepared = false;
        player.release();
    }

    public interface Listener {
        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onVideoError();
    }
}
