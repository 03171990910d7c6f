// Stand-in for ExoPlayer's MediaSource (library not available): what SimpleExoPlayer.prepare takes.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
