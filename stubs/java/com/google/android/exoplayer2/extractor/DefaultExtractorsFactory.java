// Stand-in for ExoPlayer's DefaultExtractorsFactory (library not available): makes no extractors.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
