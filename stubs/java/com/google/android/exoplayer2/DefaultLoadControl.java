// Stand-in for ExoPlayer's DefaultLoadControl (library not available): the default LoadControl of toro's Config.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
