/*
 * Abstracts the MediaPlayer operations a video view needs, from loading a Uri and preparing with
 * its listeners, through playback control, to release. Callers can be written against this
 * interface rather than against MediaPlayer itself.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * A video player as MediaPlayerWrapper implements it.
 */
public interface MediaPlayerController {
    void prepare(MediaPlayer.OnPreparedListener listener, MediaPlayer.OnErrorListener errorListener,
                 MediaPlayer.OnVideoSizeChangedListener sizeListener);

    void setDataSource(Context context, Uri uri) throws IOException;

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void enableLooping();

    boolean isPlaying();

    void seekToStart();

    void pause();

    void start();

    void setVolume(float leftVolume, float rightVolume);

    void release();
}
