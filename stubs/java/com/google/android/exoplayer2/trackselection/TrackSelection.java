// Stand-in for ExoPlayer's TrackSelection (library not available): only its Factory type is used.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
