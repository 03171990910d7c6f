// Stand-in for ExoPlayer's MediaCodecRenderer (library not available): only its decoder error type is used.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {

        public String decoderName;
        public boolean secureDecoderRequired;
    }
}
