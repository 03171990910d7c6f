// Stand-in for ExoPlayer's DefaultBandwidthMeter (library not available): measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
