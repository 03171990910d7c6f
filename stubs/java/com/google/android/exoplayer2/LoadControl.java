// Stand-in for ExoPlayer's LoadControl (library not available): a type of toro's Config only.
package com.google.android.exoplayer2;

public interface LoadControl {
}
