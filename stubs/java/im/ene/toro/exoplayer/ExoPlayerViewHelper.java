// Stand-in for toro's ExoPlayerViewHelper (library not available): gives a ToroPlayer's SimpleExoPlayerView a prepared player.
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class ExoPlayerViewHelper {

    private final SimpleExoPlayerView playerView;
    private final Uri mediaUri;
    private SimpleExoPlayer player;
    private PlaybackInfo playbackInfo = new PlaybackInfo();

    public ExoPlayerViewHelper(@NonNull Container container, @NonNull ToroPlayer player, @NonNull Uri mediaUri) {
        this.playerView = (SimpleExoPlayerView) player.getPlayerView();
        this.mediaUri = mediaUri;
    }

    public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            this.playbackInfo = playbackInfo;
        }
        // A player is created only once until release(); the given playbackInfo is stored but
        // never seeked to, unlike toro's helper, which resumes at the saved window and position.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(container.getContext(),
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            playerView.setPlayer(player);
            player.prepare(MediaSourceBuilder.DEFAULT.buildMediaSource(container.getContext(), mediaUri));
        }
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @NonNull
    public PlaybackInfo getLatestPlaybackInfo() {
        if (player != null) {
            playbackInfo = new PlaybackInfo(player.getCurrentWindowIndex(), player.getCurrentPosition());
        }
        return playbackInfo;
    }

    public void release() {
        if (player != null) {
            getLatestPlaybackInfo();
            player.release();
            player = null;
            playerView.setPlayer(null);
        }
    }
}
