// Stand-in for ExoPlayer's Timeline (library not available): the stand-in player reports none.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final class Window {
        public boolean isDynamic;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
