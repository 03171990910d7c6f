// Stand-in for toro's PlaybackInfo (library not available): the window and position a player resumes at.
package im.ene.toro.media;

import com.google.android.exoplayer2.C;

public class PlaybackInfo {

    private final int resumeWindow;
    private final long resumePosition;

    public PlaybackInfo() {
        this(0, C.TIME_UNSET);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }
}
