// Stand-in for ExoPlayer's Cache (library not available): a type of toro's Config only.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
