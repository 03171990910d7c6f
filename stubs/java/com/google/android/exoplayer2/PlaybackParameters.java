// Stand-in for ExoPlayer's PlaybackParameters (library not available): a type of Player.EventListener only.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
