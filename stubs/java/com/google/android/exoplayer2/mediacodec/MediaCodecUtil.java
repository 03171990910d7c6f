// Stand-in for ExoPlayer's MediaCodecUtil (library not available): only its decoder query error type is used.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
    }
}
