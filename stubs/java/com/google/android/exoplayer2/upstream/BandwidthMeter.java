// Stand-in for ExoPlayer's BandwidthMeter (library not available): measures nothing.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
