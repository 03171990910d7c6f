/*
 * Full-screen playback of one remote video: onCreate builds the URL from
 * ServerConnection.video_url plus the "video_file" extra, creates an ExoPlayer and prepares an
 * extractor source for it. While the activity is in the background, a notification shows the title
 * and thumbnail with a play or pause icon, and actions arrive as the "TRACK_TRACK" broadcast that
 * MyNotificationReceiver sends. The isPlaying and isVideoEnded flags are shared by the player
 * listener, the broadcast receiver and the notification code, and they decide both the icon and
 * whether a tap pauses, resumes or restarts. Leaving through back or onDestroy releases the
 * player.
 */
package com.evmeTia.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.Interface.Playable;
import com.evmeTia.Notification.CreateNotification;
import com.evmeTia.R;

import io.fabric.sdk.android.Fabric;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class FullScreenVideoPlayer extends BaseActivity
        implements Player.EventListener,Playable {

    /**
     * Process-wide cookie store that accepts cookies only from the server that set them; onCreate
     * installs it as the default CookieHandler so HTTP requests made through java.net consult it.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private NotificationManager notificationManager;
    private Uri contentUri;
    private SimpleExoPlayer mPlayer;
    private String strVideoTitle,strVideoThumb;
    /**
     * Set when a new player is created or a playback error occurs; initializePlayer then prepares
     * the media source, and playVideo clears the flag.
     */
    private boolean playerNeedsSource;
    /**
     * True when the last timeline's final window was not dynamic; initializePlayer then restores
     * the saved window and position, and onNewIntent clears it.
     */
    private boolean isTimelineStatic;
    /**
     * releasePlayer saves the window index here but always stores C.TIME_UNSET as the position, so
     * a restore seeks to the window's default position.
     */
    private int playerWindow;
    private long playerPosition;
    private DefaultTrackSelector trackSelector;
    private boolean durationSet = false;
    /**
     * isPlaying and isVideoEnded pick the notification icon and the toggle used for "actionPlay";
     * isBackground is true between onPause and onResume.
     */
    private boolean isPlaying = false,isVideoEnded = false,isBackground = false;
    private Timeline.Window window;
    private Bitmap videoThumbBitmap;

    Unbinder unbinder;

    @BindView(R.id.videoPlayer)
    SimpleExoPlayerView mExoPlayerView;
    @BindView(R.id.ivBtnBack)
    ImageButton mIvBtnBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    public int videoPos=0;
    protected String videoPath;
    protected String videoTitle;
    protected String thumbPath;

    /**
     * Builds a bare launch intent; callers must still add the "video_file" and "video_title"
     * extras, because onCreate reads them through getExtras() without a null check.
     */
    public static Intent create(Context context){
        return new Intent(context ,FullScreenVideoPlayer.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come after super.onCreate, where BaseActivity calls setContentView, or the views to
        // bind would not exist yet.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        Prefs.putBoolean("is_video_activity", false);

        Intent intent = getIntent();

        // Plain concatenation: with a "video_file" of "a.mp4" the URL is video_url followed
        // directly by "a.mp4", so video_url has to end with any separator it needs.
        videoPath = ServerConnection.video_url + intent.getExtras().getString("video_file");
        videoTitle = intent.getExtras().getString("video_title");
        mTvTitle.setText(videoTitle);
        mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        contentUri = Uri.parse(videoPath);

        // Controls stay hidden until initializePlayer attaches the player and turns them on.
        mExoPlayerView.setUseController(false);
        mExoPlayerView.requestFocus();

        // The notification takes the thumbnail from Prefs and the title shown on screen.
        strVideoThumb = Prefs.getString("video_thumb","");
        strVideoTitle = videoTitle;

        Log.v("Path","Video Path: "+videoPath);

        // Compares by reference, so the shared manager is installed once and later launches leave
        // it in place.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // Builds and prepares the player; playWhenReady is set there, so playback starts as soon
        // as the source is ready.
        initializePlayer();

        // On API 26 and above the channel has to exist before any notification is posted; the
        // first one is posted from onPause.
        createNotificationChannel();
        // Receives the relayed notification actions; onDestroy unregisters it, and each
        // registration allows exactly one unregister.
        registerReceiver(broadcastReceiver, new IntentFilter("TRACK_TRACK"));

    }

    /**
     * Registers the low-importance "channel1" channel on API 26 and above; creating a channel with
     * an id that already exists does not add a second one, so running this on every onCreate is
     * harmless.
     */
    private void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            String CHANNEL_ONE_ID = "channel1";
            String CHANNEL_ONE_NAME = "60Secs";
            channel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);

            // Below API 26 this field is not assigned and stays null.
            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Shows a pause icon while playing and a play icon otherwise, so the icon always offers the
     * opposite of the current state.
     */
    public void NotificationCreate(){

        if (isPlaying){
            CreateNotification.CreateNewNotification(FullScreenVideoPlayer.this,R.drawable.ic_pause,
                    strVideoTitle,strVideoThumb);
        }else {
            CreateNotification.CreateNewNotification(FullScreenVideoPlayer.this,R.drawable.ic_play,
                    strVideoTitle,strVideoThumb);
        }
    }

    @Override
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    /**
     * Each Playable callback first reposts the notification with the icon for the state it is
     * entering, then changes playback.
     */
    @Override
    public void onPlayVideo() {
        CreateNotification.CreateNewNotification(FullScreenVideoPlayer.this,R.drawable.ic_pause,
                strVideoTitle,strVideoThumb);

        Play();
    }

    @Override
    public void onPauseVideo() {
        CreateNotification.CreateNewNotification(FullScreenVideoPlayer.this,R.drawable.ic_play,
                strVideoTitle,strVideoThumb);

        Pause();
    }

    /**
     * Uses the pause icon because playback starts again from the beginning.
     */
    @Override
    public void onRestartVideo() {
        CreateNotification.CreateNewNotification(FullScreenVideoPlayer.this,R.drawable.ic_pause,
                strVideoTitle,strVideoThumb);

        Restart();
    }

    /**
     * One action, "actionPlay", toggles playback: playing pauses, ended restarts from the start,
     * anything else resumes. Other actions, and any action while there is no player, are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Throws if the broadcast has no extras. When MyNotificationReceiver relays an intent,
            // the extra holds that intent's action, which can be null, and switching on a null
            // String throws a NullPointerException.
            String action = intent.getExtras().getString("action");

            switch (action) {
                case  "actionPlay":
                    if (mPlayer == null)
                        break;
                    if (isPlaying){
                        onPauseVideo();
                    }else if (isVideoEnded){
                        onRestartVideo();
                    }else {
                        onPlayVideo();
                    }
                    break;
            }
        }
    };

    /**
     * Sets the flags right away instead of waiting for the state listener, so a second tap before
     * the player reports READY still pauses; the listener may overwrite them later.
     */
    public void Play(){
        mPlayer.setPlayWhenReady(true);
        mPlayer.getPlaybackState();
        isPlaying = true;
        isVideoEnded = false;
    }

    /**
     * Clearing isVideoEnded makes the next tap resume rather than restart.
     */
    public void Pause(){
        mPlayer.setPlayWhenReady(false);
        mPlayer.getPlaybackState();
        isPlaying = false;
        isVideoEnded = false;
    }

    /**
     * Leaves isPlaying false and does not touch isVideoEnded; the state listener sets isPlaying
     * true and isVideoEnded false once the player reports READY with playWhenReady on.
     */
    public void Restart(){
        mPlayer.seekTo(0);
        mPlayer.setPlayWhenReady(true);
        isPlaying = false;
    }

    /**
     * Stores the new intent for getIntent but does not reload the video; clearing isTimelineStatic
     * keeps initializePlayer from restoring the old window and position.
     */
    @Override
    public void onNewIntent(Intent intent) {
        isTimelineStatic = false;
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removes the background notification once the screen is visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        cancelNotification();
        isBackground = false;
    }

    /**
     * Posts the notification every time the activity leaves the foreground, including on the way
     * to onDestroy, which then cancels it.
     */
    @Override
    public void onPause() {
        super.onPause();
        NotificationCreate();
        isBackground = true;
    }

    /**
     * Retries player setup when the first permission is granted; an empty result, as when a
     * request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        }
    }

    /**
     * Any key shows the controller; media keys that the activity does not consume go on to the
     * player view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        mExoPlayerView.showController();
        return super.dispatchKeyEvent(event) || mExoPlayerView.dispatchMediaKeyEvent(event);
    }

    /**
     * Creates a player only when none exists, so a repeat call keeps the current instance and only
     * re-prepares if a source is needed; each call also adds one more state listener.
     */
    private void initializePlayer() {
        if (mPlayer == null) {

            // The bandwidth meter feeds adaptive track selection, which chooses the video quality
            // from the measured throughput.
            DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);

            mPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));

            mExoPlayerView.setPlayer(mPlayer);

            mExoPlayerView.setUseController(true);
            // Restores the saved spot only for a static timeline; C.TIME_UNSET means seek to the
            // window's default start instead of a fixed offset.
            if (isTimelineStatic) {
                if (playerPosition == C.TIME_UNSET) {
                    mPlayer.seekToDefaultPosition(playerWindow);
                } else {
                    mPlayer.seekTo(playerWindow, playerPosition);
                }
            }

            mPlayer.setPlayWhenReady(true);
            // A fresh player has no media yet, so this makes the check below prepare the source.
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            playVideo(videoPos);
        }

        mPlayer.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);

                // READY with playWhenReady counts as playing and ENDED with playWhenReady as
                // ended; every other pairing, such as paused or buffering, clears both flags.
                if (playWhenReady && playbackState == Player.STATE_READY){
                    //Video is playing
                    isPlaying = true;
                    isVideoEnded = false;
                }else if (playWhenReady && playbackState == Player.STATE_ENDED){
                    // video is Ended
                    isPlaying = false;
                    // Reposts only while in the background, with a play icon; since isVideoEnded
                    // becomes true and isPlaying false, the next tap restarts the video.
                    if (isBackground){
                        CreateNotification.CreateNewNotification(FullScreenVideoPlayer.this,R.drawable.ic_play,
                                strVideoTitle,strVideoThumb);
                    }
                    isVideoEnded = true;
                }else {
                    // others
                    isPlaying = false;
                    isVideoEnded = false;
                }
            }
        });

    }

    /**
     * Wraps contentUri in an extractor source fetched through DefaultDataSourceFactory with a
     * fixed user-agent name and a bandwidth meter, then prepares the player with it.
     */
    private void playVideo(int position) {

        DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent
                (this, "Swayam60Secs"), BANDWIDTH_METER);

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The two nulls are the event handler and the event listener, so no separate load-event
        // listener is attached to this source.
        MediaSource mediaSource = new ExtractorMediaSource(contentUri, mediaDataSourceFactory, extractorsFactory, null, null);

        mPlayer.prepare(mediaSource);
        playerNeedsSource = false;
        // Assumes playback is about to begin; the state listener corrects the flag on the next
        // state change.
        isPlaying = true ;

    }

    /**
     * Saves the window index, then releases and nulls the player so the next initializePlayer
     * builds a new one; a second call does nothing because of the null check.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            playerWindow = mPlayer.getCurrentWindowIndex();
            try {
                // The position is not read from the player; storing C.TIME_UNSET makes a later
                // restore seek to the window's default position.
                playerPosition = C.TIME_UNSET;
            } catch (Exception e){
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
            trackSelector = null;
        }
    }

    /**
     * super.onBackPressed normally finishes the activity, and the player is released right away
     * instead of waiting for onDestroy, whose own releasePlayer call then finds it null.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releasePlayer();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && !durationSet) {
        }
    }

    /**
     * Whatever the error, playerNeedsSource is set, so the next initializePlayer call prepares the
     * source again.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null
                        && !(decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException)) {
                    boolean secureDecoderRequired = decoderInitializationException.secureDecoderRequired;
                }
            }
        }
        playerNeedsSource = true;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    /**
     * True only for a non-empty timeline whose last window is not dynamic, such as a complete file
     * rather than a live stream.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        isTimelineStatic = !timeline.isEmpty()
                && !timeline.getWindow(timeline.getWindowCount() - 1, window).isDynamic;
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappingTrackSelector.MappedTrackInfo trackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO);
            trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Resolves the string resource and shows it as a long toast on the application context.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * super.onDestroy runs BaseActivity's cancel first; then the views are unbound, the receiver
     * is unregistered so it cannot fire on a destroyed activity, and the player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        this.cancelNotification();
        unregisterReceiver(broadcastReceiver);
        releasePlayer();
    }

    /**
     * BaseActivity inflates this layout, and it must contain the videoPlayer, ivBtnBack and
     * tvTitle views that ButterKnife binds.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.exoplayer_activity;
    }
}
