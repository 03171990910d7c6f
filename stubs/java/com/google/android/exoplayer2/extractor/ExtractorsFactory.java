// Stand-in for ExoPlayer's ExtractorsFactory (library not available): what ExtractorMediaSource takes.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
