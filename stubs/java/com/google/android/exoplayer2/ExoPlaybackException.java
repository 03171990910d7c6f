// Stand-in for ExoPlayer's ExoPlaybackException (library not available): the stand-in player never raises it.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_RENDERER = 1;

    public int type;

    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
