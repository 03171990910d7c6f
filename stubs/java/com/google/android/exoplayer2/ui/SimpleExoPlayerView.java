// Stand-in for ExoPlayer UI's SimpleExoPlayerView (library not available): holds the player and a controller (layout exo_playback_control_view) whose play/pause buttons drive it; shows no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final View controller;
    private final View playButton;
    private final View pauseButton;
    private SimpleExoPlayer player;
    private boolean useController = true;

    private final Player.EventListener listener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPause();
        }
    };

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = LayoutInflater.from(context).inflate(R.layout.exo_playback_control_view, this, false);
        addView(controller);
        playButton = controller.findViewById(R.id.exo_play);
        pauseButton = controller.findViewById(R.id.exo_pause);
        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.setPlayWhenReady(view == playButton);
                }
            }
        };
        playButton.setOnClickListener(onClick);
        pauseButton.setOnClickListener(onClick);
        updatePlayPause();
    }

    /**
     * Only moves the state listener and draws no video, unlike ExoPlayer, which also attaches the
     * player's video output.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(listener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(listener);
        }
        updatePlayPause();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        controller.setVisibility(useController ? VISIBLE : GONE);
    }

    /**
     * Stays shown until hidden, unlike ExoPlayer, which hides the controller again after a
     * timeout.
     */
    public void showController() {
        if (useController) {
            controller.setVisibility(VISIBLE);
        }
    }

    public void hideController() {
        controller.setVisibility(GONE);
    }

    /**
     * Handles only the play, pause and play/pause keys, unlike ExoPlayer, which also seeks and
     * skips on other media keys.
     */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || !useController || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            player.setPlayWhenReady(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady()));
        }
        return true;
    }

    private void updatePlayPause() {
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
        playButton.setVisibility(playing ? GONE : VISIBLE);
        pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }
}
