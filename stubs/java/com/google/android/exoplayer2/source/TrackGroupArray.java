// Stand-in for ExoPlayer's TrackGroupArray (library not available): a type of Player.EventListener only.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
