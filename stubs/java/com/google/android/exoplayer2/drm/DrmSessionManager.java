// Stand-in for ExoPlayer's DrmSessionManager (library not available): a type of toro's Config only.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
}
