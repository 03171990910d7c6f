// Stand-in for ExoPlayer's MappingTrackSelector (library not available): there are no tracks, so nothing is mapped.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector {

    public static final class MappedTrackInfo {

        public int getTrackTypeRendererSupport(int trackType) {
            return 0;
        }
    }

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
