// Stand-in for ExoPlayer's SimpleExoPlayer (library not available): keeps state, position and the source prepared, decodes nothing; prepare() buffers, then is ready on the next main-looper turn; the duration stays unknown.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long positionTime;
    private float volume = 1f;
    private MediaSource mediaSource;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Turns ready on the next main-looper turn without reading the source, unlike ExoPlayer, which
     * loads it first and can fail.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        handler.removeCallbacksAndMessages(null);
        setState(playWhenReady, STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(playWhenReady, STATE_READY);
            }
        });
    }

    /** The source last prepared, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isLoading() {
        return playbackState == STATE_BUFFERING;
    }

    /**
     * Tells listeners of no discontinuity or processed seek, unlike ExoPlayer.
     */
    public void seekTo(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public void seekToDefaultPosition(int windowIndex) {
        seekTo(0);
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public long getCurrentPosition() {
        if (playWhenReady && playbackState == STATE_READY) {
            return position + SystemClock.elapsedRealtime() - positionTime;
        }
        return position;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    /**
     * Always unknown, unlike ExoPlayer, which gives the length once it is known.
     */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        position = getCurrentPosition();
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setState(boolean playWhenReady, int playbackState) {
        if (playWhenReady == this.playWhenReady && playbackState == this.playbackState) {
            return;
        }
        position = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
