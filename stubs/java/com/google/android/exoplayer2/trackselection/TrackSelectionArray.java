// Stand-in for ExoPlayer's TrackSelectionArray (library not available): a type of Player.EventListener only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
