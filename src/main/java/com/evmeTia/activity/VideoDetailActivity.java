/*
 * Shows one video, chosen by the id in Constants.video_id, plays it with ExoPlayer and lists
 * related videos under it in a two-column grid. getVideoDetails posts to the detail endpoint, and
 * handleResponse fills the fields and views, starts the related-list request through videoList and
 * builds or reuses the player in initializePlayer. onResume runs that fetch again, and tapping a
 * related video changes Constants.video_id, releases the player and fetches again, so the shared
 * static id and the mPlayer field decide what is on screen. While the activity is paused, a
 * notification shows the play state, and a "TRACK_TRACK" broadcast toggles playback. Like,
 * favourite, rating, abuse and share actions post requests or launch intents from click handlers
 * and dialogs, then update the visible counts.
 */
package com.evmeTia.activity;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.DialogAlert;
import com.evmeTia.ConstantData.OnItemClick;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.Interface.Playable;
import com.evmeTia.Notification.CreateNotification;
import com.evmeTia.R;
import com.evmeTia.adapter.VideoDetailListAdapter;
import com.evmeTia.model.VideoList;
import com.evmeTia.views.GridSpacingItemDecoration;
import com.evmeTia.views.MySpannable;
import com.evmeTia.views.OnRecyclerViewItemClick;

import io.fabric.sdk.android.Fabric;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, Playable {

    /**
     * Process-wide cookie store, installed as the default CookieHandler in onCreate. Code that
     * reads CookieHandler.getDefault, such as HttpURLConnection-based loading, then keeps cookies
     * across requests.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them
        // and rejects third-party cookies.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @BindView(R.id.ivBtnBack)
    ImageButton mIvBtnBack;
    @BindView(R.id.ivBtnMore)
    ImageButton mIvBtnMore;
    @BindView(R.id.tvLikeCount)
    TextView mTvLikeCount;
    @BindView(R.id.tvFavouriteCount)
    TextView mTvFavouriteCount;
    @BindView(R.id.tvRatingCount)
    TextView mTvRatingCount;
    @BindView(R.id.tvWatchVideo)
    TextView mTvWatchVideo;
    @BindView(R.id.tvVideoTitle)
    TextView mTvVideoTitle;
    @BindView(R.id.tvVideoFrom)
    TextView mTvVideoFrom;
    @BindView(R.id.tvVideoDescription)
    TextView mTvVideoDescription;
    @BindView(R.id.btnShowMore)
    Button mBtnShowMore;
    @BindView(R.id.rvVideosList)
    RecyclerView mRvVideosList;
    @BindView(R.id.videoPlayer)
    SimpleExoPlayerView mExoPlayerView;
    @BindView(R.id.ivBtnVideoPlayPause)
    ImageButton mIvBtnVideoPlayPause;
    @BindView(R.id.ivBtnSoundOnOff)
    ImageButton mIvBtnSoundOnOff;
    @BindView(R.id.ivBtnFullScreen)
    ImageButton mIvBtnFullScreen;
    @BindView(R.id.ivBtnMainScreen)
    ImageButton mIvBtnMainScreen;
    @BindView(R.id.llRateView)
    LinearLayout mLlRateView;
    @BindView(R.id.llDetailView)
    LinearLayout mLlDetailView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.rlOverlayView)
    RelativeLayout mRlOverlayView;
    public static VideoDetailActivity instance;
    public static synchronized VideoDetailActivity getInstance()
    {
        if (instance==null)
        {
            instance=new VideoDetailActivity();
        }
        return instance;
    }
    Unbinder unbinder;
    private NotificationManager notificationManager;
    private VideoDetailListAdapter mVideoAdapter;
    private ArrayList<VideoList> shownVideos, allVideoList, displayVideo;
    private String video_file = "";
    private int likecount = 0;
    private int favcount = 0;
    protected String id = "";
    private String title = "";
    private String description = "";
    private double rating = 0.0;
    private String fav_status = "0";
    private String video_thumb = "";
    private String user_name = "";
    private String user_id = "";
    private String givemyrate = "";
    private String like_status = "0";
    private boolean isPlaying = false;
    private boolean isVideoEnded = false;
    private boolean isBackground = false;
    private String strVideoTitle, strVideoThumb;
    private float currentvolume=1f;
    private Bitmap videoThumbBitmap;
    private boolean isTimelineStatic;
    private ShimmerFrameLayout shimmerViewContainer;
    private SimpleExoPlayer mPlayer;
    private boolean playerNeedsSource;
    private long playerPosition;
    private int playerWindow;
    private DefaultTrackSelector trackSelector;

    /**
     * Records the newest instance in the static field. onDestroy clears that field only if it
     * still points to this object, so a newer instance is not cleared by an older one being
     * destroyed.
     */
    public VideoDetailActivity() {
        instance=this;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.video_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before setClick and the adapter setup below, because both use the
        // bound views. unbind in onDestroy sets these fields back to null, and the async callbacks
        // check for that null.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);

        // Leaves a persistent flag in shared preferences that this screen has been opened. No code
        // in this class sets it back.
        Prefs.putBoolean("is_video_activity",true);

        // Three lists share the related-video data. allVideoList holds every related video except
        // the current one, displayVideo holds the first four picked by setVideos, and shownVideos
        // is the list the adapter draws.
        allVideoList = new ArrayList<>();
        displayVideo = new ArrayList<>();
        shownVideos = new ArrayList<>();


        setClick();
        mRvVideosList.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to shownVideos, so later code must change that same list
        // and call notifyDataSetChanged rather than assign a new list.
        mVideoAdapter = new VideoDetailListAdapter(this, R.layout.row_video_detail, shownVideos, new OnRecyclerViewItemClick() {
            @Override
            public void onViewClick(int pos) {
                // Selecting a related video shows the overlay and scrolls to the top. It releases
                // the current player so that initializePlayer builds a new one with the new
                // source. It also stores the new id in the shared static field that every request
                // in this class sends.
                mRlOverlayView.setVisibility(View.VISIBLE);
                mNestedScrollView.scrollTo(0, 0);

                releasePlayer();
                Constants.video_id = shownVideos.get(pos).getVideoId();
                if (Utils.isConnectingToInternet(VideoDetailActivity.this))
                    getVideoDetails();
            }
        });
        // Two columns, matching the span count of 2 passed to GridSpacingItemDecoration with 30 px
        // spacing and no outer edge spacing.
        mRvVideosList.setLayoutManager(new GridLayoutManager(this, 2));
        mRvVideosList.setItemAnimator(new DefaultItemAnimator());
        mRvVideosList.setAdapter(mVideoAdapter);
        mRvVideosList.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));


        // The built-in controller starts off. initializePlayer turns it on once a player is
        // attached, and taps are handled by the gesture detector below instead.
        mExoPlayerView.setUseController(false);
        mExoPlayerView.requestFocus();

        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            // onSingleTapConfirmed fires only after the double-tap timeout has passed, so a double
            // tap does not also toggle the overlay. Each confirmed single tap flips the overlay
            // between VISIBLE and GONE.
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mRlOverlayView.getVisibility()==View.VISIBLE)
                    mRlOverlayView.setVisibility(View.GONE);
                else
                mRlOverlayView.setVisibility(View.VISIBLE);
                return true;
            }

            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }
        });


        mExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets a confirmed single tap consume the touch,
                // so the player view does not also handle it.
                return gestureDetector.onTouchEvent(event);
            }
        });

        mExoPlayerView.hideController();

        // The compare avoids replacing the process-wide handler when another instance of this
        // activity has already installed the same manager.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // The channel must exist before any notification is posted on Android 8 and later. The
        // receiver registered here is unregistered in onDestroy, and these two calls must stay
        // paired.
        createNotificationChannel();
        registerReceiver(broadcastReceiver, new IntentFilter("TRACK_TRACK"));
    }

    private void createNotificationChannel() {

        // NotificationChannel exists only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "60Secs";
            // IMPORTANCE_LOW shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("channel1", name, importance);

            // Register the channel with the system
            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * Posts the playback notification using the current isPlaying flag. A pause icon is shown
     * while playing and a play icon while stopped, so the button shows the action a tap would
     * take. onPause calls it when the screen leaves the foreground.
     */
    public void NotificationCreate() {

        if (isPlaying)
            CreateNotification.CreateNewNotification(VideoDetailActivity.this, R.drawable.ic_pause,
                    strVideoTitle, strVideoThumb);
        else
            CreateNotification.CreateNewNotification(VideoDetailActivity.this, R.drawable.ic_play,
                    strVideoTitle, strVideoThumb);

    }

    @Override
    public void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification with id 1 from this app's notification manager. onResume and
        // onDestroy call it, so the notification exists only while the activity is paused.
        mNotificationManager.cancel(1);
    }

    /**
     * Receives the "TRACK_TRACK" broadcast registered in onCreate and reads the "action" string
     * extra. Only "actionPlay" is handled. It toggles between pause and play, and when the video
     * has ended it restarts from the start instead. The null check on mPlayer skips the toggle
     * once the player has been released.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getExtras().getString("action");

            switch (actionName) {
                case "actionPlay":
                    if (mPlayer == null)
                        break;
                    if (isPlaying)
                        onPauseVideo();
                    else {
                        if (isVideoEnded)
                            onRestartVideo();
                        else
                            onPlayVideo();
                    }
                    break;
            }
        }
    };

    /**
     * Each of the three Playable callbacks first reposts the notification with the icon for the
     * new state, then changes the player. For example, onPlayVideo shows the pause icon because
     * playback is about to start.
     */
    @Override
    public void onPlayVideo() {

        CreateNotification.CreateNewNotification(VideoDetailActivity.this, R.drawable.ic_pause,
                strVideoTitle, strVideoThumb);
        Play();

    }

    @Override
    public void onPauseVideo() {

        CreateNotification.CreateNewNotification(VideoDetailActivity.this, R.drawable.ic_play,
                strVideoTitle, strVideoThumb);
        Pause();

    }

    @Override
    public void onRestartVideo() {
        CreateNotification.CreateNewNotification(VideoDetailActivity.this, R.drawable.ic_pause,
                strVideoTitle, strVideoThumb);
        Restart();
    }

    /**
     * Only setPlayWhenReady changes the player here; the getPlaybackState result is not used.
     * isPlaying is also rewritten by the player listener when the state changes. All three of
     * these methods need mPlayer to be non-null.
     */
    public void Play() {
        mPlayer.setPlayWhenReady(true);
        mPlayer.getPlaybackState();

        isPlaying = true;
    }

    public void Pause() {
        mPlayer.setPlayWhenReady(false);
        mPlayer.getPlaybackState();

        isPlaying = false;
    }

    /**
     * Seeks to position 0 of the current window and asks to play. The player listener then sets
     * isPlaying and clears isVideoEnded once the state reaches READY.
     */
    public void Restart() {
        mPlayer.seekTo(0);
        mPlayer.setPlayWhenReady(true);

        isPlaying = false;
    }

    /**
     * Routes all nine tappable views to the single onClick switch below, which tells them apart by
     * view id.
     */
    private void setClick() {
        mIvBtnBack.setOnClickListener(this);
        mIvBtnFullScreen.setOnClickListener(this);
        mIvBtnMainScreen.setOnClickListener(this);
        mIvBtnMore.setOnClickListener(this);
        mTvLikeCount.setOnClickListener(this);
        mTvFavouriteCount.setOnClickListener(this);
        mIvBtnSoundOnOff.setOnClickListener(this);
        mBtnShowMore.setOnClickListener(this);
        mIvBtnVideoPlayPause.setOnClickListener(this);
    }

    /**
     * Posts video_id and user_id to the detail endpoint. The two branches differ only in user_id,
     * which is empty when no one is signed in. Ion passes a null result when the request fails,
     * and handleResponse treats null as a connection error.
     */
    public void getVideoDetails() {
        if (Prefs.getString("user_id", "").equals("")) {
            Ion.with(VideoDetailActivity.this)
                    .load("POST", ServerConnection.video_detail)
                    .setBodyParameter("video_id", Constants.video_id)
                    .setBodyParameter("user_id", "")
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            handleResponse(result);
                        }
                    });
        } else {
            Ion.with(VideoDetailActivity.this)
                    .load("POST", ServerConnection.video_detail)
                    .setBodyParameter("video_id", Constants.video_id)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            handleResponse(result);
                        }
                    });
        }
    }

    public void handleResponse(String result) {
        // ButterKnife unbind sets bound fields to null, so a response that arrives after onDestroy
        // returns here before touching any view.
        if (mRvVideosList == null) return;

        try {
            // The related-list request starts before the detail JSON is parsed. It runs on its own
            // callback and shows its shimmer placeholder meanwhile.
            videoList();

            if (result != null) {
                // like_status is reset before parsing because the server may leave out
                // "like_status"; a missing key then counts as not liked.
                like_status = "0";
                Log.e("result", "video_details: " + result);
                JSONObject mObj = new JSONObject(result);
                JSONObject jdata = mObj.getJSONObject("data");

                // The server sends a relative file name, and the full URL comes from prefixing
                // ServerConnection.video_url. The same full URL is used by playVideo and the share
                // messages, and is also saved to preferences.
                video_file = ServerConnection.video_url + jdata.getString("video_file");
                Prefs.putString("video_file",video_file);
                likecount = jdata.getInt("likecount");
                id = jdata.getString("id");
                title = jdata.getString("title");
                description = jdata.getString("description");
                rating = jdata.getDouble("rating");
                fav_status = jdata.getString("favoritestatus");
                favcount = jdata.getInt("favcount");
                video_thumb = jdata.getString("video_thumb");
                user_name = jdata.getString("user_name");
                user_id = jdata.getString("user_id");
                givemyrate = jdata.getString("given_rating");
                if (jdata.has("like_status"))
                    like_status = jdata.getString("like_status");

                // Publishes the uploader's id in a shared static field. videoList sends it as
                // user_id on its next request.
                Constants.current_video_user_id = user_id;
                mLlRateView.removeAllViews();
                // Draws five star images, with the first (int) rating stars selected. For example,
                // a rating of 3.7 truncates to 3, giving three selected and two unselected stars.
                // removeAllViews above keeps repeated responses from adding stars.
                for (int i = 1; i <= 5; i++) {
                    ImageView imageView = new ImageView(VideoDetailActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if (i != 0) {
                        layoutParams.setMargins(8, 0, 0, 0);
                    }

                    imageView.setLayoutParams(layoutParams);

                    if (i <= (int) rating) {
                        Picasso.with(VideoDetailActivity.this).load(R.drawable.selected_star_small).into(imageView);
                    } else {
                        Picasso.with(VideoDetailActivity.this).load(R.drawable.unselected_star_small).into(imageView);
                    }
                    mLlRateView.addView(imageView);
                }

                // Hides the previous and next buttons of the ExoPlayer controller layout, because
                // only a single video is loaded.
                findViewById(R.id.exo_prev).setVisibility(View.GONE);
                findViewById(R.id.exo_next).setVisibility(View.GONE);
                // Creates the player when mPlayer is null, for example on first load or after
                // releasePlayer. Otherwise the existing player is reused.
                initializePlayer();

                // like_status "1" shows the blue like icon. onClick also checks this value and
                // sends a like only while it is "0".
                if (like_status.equals("1")) {
                    mTvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_left_like_blue, 0, 0, 0);
                } else {
                    mTvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray, 0, 0, 0);
                }

                // The favourite flag is compared against the text "yes", not "1" as with likes.
                // Any other value shows the unselected icon.
                if (fav_status.equals("yes"))
                    mTvFavouriteCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
                else
                    mTvFavouriteCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_favorite, 0, 0, 0);

                mTvLikeCount.setText(String.valueOf(likecount));
                mTvFavouriteCount.setText(String.valueOf(favcount));
                mTvVideoTitle.setText(title);
                strVideoTitle = title;
                strVideoThumb = ServerConnection.video_url + video_thumb;
                mTvVideoFrom.setText(getString(R.string.from) + " " + user_name);
                // Clearing the tag first lets makeTextViewResizable save this new description as
                // the full text. Without it, the tag would keep the previous video's text and
                // "More" would expand to the wrong description.
                mTvVideoDescription.setTag(null);
                mTvVideoDescription.setText(description);

                //////// for viewing show more ////////
                ViewTreeObserver vto = mTvVideoDescription.getViewTreeObserver();
                // getLineCount is valid only after layout, so the check waits for the next global
                // layout. It removes itself first so it runs once. The text is truncated to five
                // lines with a "More" link only when it needs more than five.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mTvVideoDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        Log.v("Line Count", "Count : " + mTvVideoDescription.getLineCount());
                        if (mTvVideoDescription.getLineCount() > 5) {
                            makeTextViewResizable(mTvVideoDescription, 5, "... More >", true);
                        }
                    }
                });
            } else {
                // A null result is how Ion reports a failed request, so a connection message is
                // shown and the current views stay as they are.
                Constants.show_custom_dialog(this, getString(R.string.internet_msg));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or malformed body stops parsing at that point. Fields assigned before
            // the failing key keep their new values, and a server error dialog is shown.
            Constants.show_custom_dialog(this, getString(R.string.server_error));
        }
    }

    /**
     * Truncates or expands a TextView after its next layout. The tag holds the full text and is
     * saved only when empty. maxLine 0 cuts after the first line. A positive maxLine cuts after
     * that many lines when the text is at least that long. Any other case, such as -1, keeps the
     * whole text. In each case the link text is appended and made clickable. Example with maxLine
     * 5 on an 8-line text: the end offset of line index 4 is reduced by the 10 characters of "...
     * More >", so the result still fits five lines.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }

        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself before calling setText, which starts another layout
                // pass. Without this it would run again and trim the text a second time.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // lineEndIndex minus expandText.length() makes room for the link. A first line
                    // shorter than the link text would make this offset negative.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length()) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The plain text is passed through Html.fromHtml, so any HTML markup in the
                    // description is interpreted before the clickable span is added.
                    // LinkMovementMethod set just above is what sends taps to that span.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length()) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // The expand branch keeps text up to the end of the last line and appends "...
                    // Less >". The character offset is passed on in the maxLine slot, where
                    // addClickablePartTextViewResizable does not use it.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Makes the first occurrence of spanableText clickable. A click restores the full text from
     * the tag and calls makeTextViewResizable again with the opposite mode. "More" expands with -1
     * and "Less >", and "Less" collapses to 5 lines with "More >". If the text does not contain
     * spanableText, the builder is returned with no span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine,
                                                                            final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {

            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the layout parameters back to themselves requests a new layout,
                        // and the global layout listener added by makeTextViewResizable needs that
                        // layout to run.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "... Less >", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 5, "... More >", true);

                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Hides the grid and shows the shimmer placeholder until the response arrives. With no
     * connection, no request is sent and the shimmer keeps running. The request sends type "3",
     * the uploader id last stored in Constants.current_video_user_id, an empty video_id, and the
     * signed-in user as logged_id.
     */
    public void videoList() {

        mRvVideosList.setVisibility(View.GONE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();

        if (Utils.isConnectingToInternet(this)) {
            Ion.with(this)
                    .load("POST", ServerConnection.video_list)
                    .setBodyParameter("type", "3")
                    .setBodyParameter("device_type", Constants.device_type)
                    .setBodyParameter("user_id", Constants.current_video_user_id)
                    .setBodyParameter("video_id", "")
                    .setBodyParameter("logged_id", Prefs.getString("user_id", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // The null check returns before the shimmer is stopped, because the
                            // views are already unbound after onDestroy.
                            if (mRvVideosList == null) return;
                            handleResponseList(result);
                            shimmerViewContainer.stopShimmerAnimation();
                            shimmerViewContainer.setVisibility(View.GONE);
                            mRvVideosList.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * The lists are cleared only when "success" is "yes", so any other response leaves the
     * previous grid as it was. A JSON error is logged and the list is not updated.
     */
    public void handleResponseList(String result) {

        try {
            if (result != null) {
                if (new JSONObject(result).getString("success").equals("yes")) {

                    allVideoList.clear();
                    displayVideo.clear();
                    shownVideos.clear();

                    // "data" is read as a string and parsed again as an array, so an empty string
                    // means no items and skips the rebuild below.
                    String jsonString = new JSONObject(result).getString("data");
                    if (!jsonString.equals("")) {
                        JSONArray videoArray = new JSONArray(jsonString);

                        for (int m = 0; m < videoArray.length(); m++) {
                            JSONObject jsonobj = videoArray.getJSONObject(m);

                            String id = jsonobj.getString("id");
                            // Html.fromHtml decodes HTML entities and tags in the text fields, so,
                            // for example, "&amp;" becomes "&" before display.
                            String title = Html.fromHtml(jsonobj.getString("title")).toString();
                            String description = Html.fromHtml(jsonobj.getString("description")).toString();
                            String thumb = Html.fromHtml(jsonobj.getString("video_thumb")).toString();
                            String video = Html.fromHtml(jsonobj.getString("video_file")).toString();
                            String like = jsonobj.getString("likecount");
                            String unlike = jsonobj.getString("unlikecount");
                            String user_id = jsonobj.getString("user_id");
                            String rating = jsonobj.getString("rating");
                            String time = jsonobj.getString("time");
                            String like_status = jsonobj.getString("like_status");
                            String giverating = jsonobj.getString("given_rating");

                            // The video now playing is left out, so the grid shows only other
                            // videos.
                            if (!id.equals(Constants.video_id))
                                allVideoList.add(new VideoList(id, title, description, thumb, user_id, video, like, unlike, rating, time, like_status, giverating));
                        }

                        // With more than five related videos, only the first four are shown and
                        // the "show more" button appears. For example, 7 related videos show 4.
                        // With five or fewer, all are shown and the button is hidden.
                        if (allVideoList != null && allVideoList.size() > 5) {
                            mBtnShowMore.setVisibility(View.VISIBLE);
                            setVideos(allVideoList);
                        } else {
                            mBtnShowMore.setVisibility(View.GONE);
                            shownVideos.addAll(allVideoList);
                            mVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies indexes 0 to 3 into both displayVideo and shownVideos. The caller has checked that
     * there are more than five items, so all four indexes exist.
     */
    private void setVideos(ArrayList<VideoList> allVideoList) {
        for (int i = 0; i < 4; i++) {
            displayVideo.add(allVideoList.get(i));
            shownVideos.add(allVideoList.get(i));
        }

        mVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds shownVideos from allVideoList by checking each item's video id against the ids in
     * displayVideo. It then hides the button, because the list can no longer be expanded.
     */
    private void setAllVideos(ArrayList<VideoList> allVideoList) {
        shownVideos.clear();
        for (int i = 0; i < allVideoList.size(); i++) {
            for (int j = 0; j < displayVideo.size(); j++) {
                if (!allVideoList.get(i).getVideo_id().equals(displayVideo.get(j).getVideo_id())) {
                    shownVideos.add(allVideoList.get(i));
                    break;
                }
            }
        }
        mBtnShowMore.setVisibility(View.GONE);
        mVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Fullscreen here means hiding the detail panel below the player, without changing the window
     * or orientation. The two buttons swap visibility, so only the one that reverses the current
     * mode is shown.
     */
    private void fullscreenMode() {
        if (mLlDetailView.getVisibility() == View.VISIBLE) {
            mLlDetailView.setVisibility(View.GONE);
            mIvBtnMainScreen.setVisibility(View.VISIBLE);
            mIvBtnFullScreen.setVisibility(View.GONE);
        } else {
            mLlDetailView.setVisibility(View.VISIBLE);
            mIvBtnMainScreen.setVisibility(View.GONE);
            mIvBtnFullScreen.setVisibility(View.VISIBLE);
        }
    }

    private void soundOnOff() {
        if (mPlayer != null) {
            // The current sound state is read from the button image by comparing drawable constant
            // states. Muting sets the volume to 0. Unmuting restores currentvolume, which
            // playVideo captured when the source was prepared.
            if (mIvBtnSoundOnOff.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.sound_on).getConstantState()) {
                mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                mPlayer.setVolume(0f);
            } else {
                mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                mPlayer.setVolume(currentvolume);
            }
        }
    }

    public void playPauseVideo() {
        // The current play state is read from the button icon, not from isPlaying. Starting
        // playback hides the overlay after 2000 ms so the video is not covered. Pausing leaves the
        // overlay visible.
        if (mIvBtnVideoPlayPause.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.video_play_white_icon).getConstantState()) {
            if (mPlayer!=null)
            {
                startPlayer();
                mIvBtnVideoPlayPause.setImageResource(R.drawable.video_pause_icon);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRlOverlayView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        } else if (mIvBtnVideoPlayPause.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.video_pause_icon).getConstantState())
        {
            if (mPlayer!=null)
            {
                pausePlayer();
                mIvBtnVideoPlayPause.setImageResource(R.drawable.video_play_white_icon);
            }

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key press first shows the controller. The event then goes to the activity, and only
        // if the activity does not use it is it passed to the player view as a media key.
        mExoPlayerView.showController();
        return super.dispatchKeyEvent(event) || mExoPlayerView.dispatchMediaKeyEvent(event);
    }


    /**
     * Builds a player with adaptive track selection only when none exists, attaches it to the view
     * and enables the controller. Creating a player sets playerNeedsSource, so the current
     * video_file is prepared as soon as it is built. The listener maps player states to isPlaying
     * and isVideoEnded, which the notification toggle relies on.
     */
    private void initializePlayer() {
        if (mPlayer == null) {
            // Create a new instance of SimpleExoPlayer
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            mPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
            mExoPlayerView.setPlayer(mPlayer);
            mExoPlayerView.setUseController(true);

            // Restores the saved window and position only when isTimelineStatic is true.
            // C.TIME_UNSET means no position was saved, so the player seeks to the window's
            // default start.
            if (isTimelineStatic) {
                if (playerPosition == C.TIME_UNSET) {
                    mPlayer.seekToDefaultPosition(playerWindow);
                } else {
                    mPlayer.seekTo(playerWindow, playerPosition);
                }
            }
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            playVideo();
        }
        mPlayer.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);

                // Ready with playWhenReady means it is playing. Ended with playWhenReady marks the
                // video as finished, so the notification toggle restarts it. When the screen is in
                // the background, a notification with the play icon is also posted. Every other
                // state, including paused or buffering, counts as not playing.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    isPlaying = true;
                    isVideoEnded = false;
                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    isPlaying = false;
                    if (isBackground) {
                        CreateNotification.CreateNewNotification(VideoDetailActivity.this, R.drawable.ic_play,
                                strVideoTitle, strVideoThumb);
                    }
                    isVideoEnded = true;
                } else {
                    isPlaying = false;
                    isVideoEnded = false;
                }
            }
        });
    }

    /**
     * Builds a progressive (non-adaptive) media source from the full video_file URL. The factory
     * sends a user agent built from the given app name. Preparing starts loading; playback waits
     * until setPlayWhenReady(true).
     */
    private void playVideo() {
        // Measures bandwidth during playback.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Swayam60Secs"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_file), dataSourceFactory, extractorsFactory, null, null);
        // Prepare the player with the source.
        mPlayer.prepare(videoSource);

        // The volume is captured right after preparing so soundOnOff has a level to restore after
        // muting.
        currentvolume = mPlayer.getVolume();
        playerNeedsSource = false;
    }

    private void pausePlayer() {
        mPlayer.setPlayWhenReady(false);
        mPlayer.getPlaybackState();
    }

    private void startPlayer() {
        mPlayer.setPlayWhenReady(true);
        mPlayer.getPlaybackState();
    }

    /**
     * Saves the window index, marks the position unset, then releases the player and sets mPlayer
     * to null. A null mPlayer is what makes initializePlayer build a new player, and what the
     * receiver and soundOnOff check before using it.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            playerWindow = mPlayer.getCurrentWindowIndex();
            try {
                playerPosition = C.TIME_UNSET;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
            trackSelector = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When the detail panel is hidden (fullscreen mode), Back only shows the panel again. It
        // leaves the screen only when the panel is already visible.
        if (mLlDetailView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            releasePlayer();
        } else {
            mLlDetailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details, and through them the related list and player, are fetched again on every
        // resume, including the first one after onCreate. This is where the first load happens.
        if (Utils.isConnectingToInternet(this))
            getVideoDetails();
        cancelNotification();
        isBackground = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The notification is posted while the screen is not in the foreground. isBackground makes
        // the player listener post a play-icon notification when the video ends.
        NotificationCreate();
        isBackground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showMoreDialog() {

        // The menu dialog has no title, fills the screen with a transparent background and uses
        // the PauseDialogAnimation window animation. Tapping outside or the full-size llMain view
        // closes it.
        final Dialog moreDialog = new Dialog(VideoDetailActivity.this);

        moreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreDialog.setContentView(R.layout.dialog_menu);

        moreDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        moreDialog.setCancelable(true);
        moreDialog.setCanceledOnTouchOutside(true);

        moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moreDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        moreDialog.show();

        // Listeners are attached after show, and the dialog's content view is already set by then,
        // so findViewById inside finds the rows.
        setListenerToMoreDialog(moreDialog);
    }

    public void showShareDialog() {

        final Dialog shareDialog = new Dialog(VideoDetailActivity.this);

        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.dialog_share_menu);

        shareDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);

        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        shareDialog.show();

        setListenerToShare(shareDialog);
    }

    private void setListenerToMoreDialog(final Dialog moreDialog) {
        LinearLayout llShare = moreDialog.findViewById(R.id.llShare);
        LinearLayout llRating = moreDialog.findViewById(R.id.llRating);
        LinearLayout llAbuse = moreDialog.findViewById(R.id.llAbuse);
        TextView tvCancel = moreDialog.findViewById(R.id.tvCancelDialog);
        LinearLayout llMain = moreDialog.findViewById(R.id.llMain);

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share dialog opens before the menu is dismissed, so the two dialogs overlap
                // for a moment.
                showShareDialog();
                moreDialog.dismiss();
            }
        });

        llRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                // Rating needs a signed-in user. Otherwise a login message is shown and no rating
                // dialog opens.
                if (Prefs.getString("user_id", "").equals("")) {
                    Constants.show_custom_dialog(VideoDetailActivity.this, getResources().getString(R.string.login_required));
                } else {

                    final Dialog dialogRate = new Dialog(VideoDetailActivity.this, R.style.MyAlertDialogStyle);
                    dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogRate.setContentView(R.layout.video_rating_popup);
                    Window window = dialogRate.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    dialogRate.setCancelable(true);
                    wlp.gravity = Gravity.CENTER;
                    window.setAttributes(wlp);
                    dialogRate.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    dialogRate.setCancelable(true);

                    final TextView tvNoThanks = dialogRate.findViewById(R.id.tvNoThanks);
                    final Button button = dialogRate.findViewById(R.id.btnSubmit);
                    final RatingBar rate = dialogRate.findViewById(R.id.videoratingbarplay);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A rating of 0 is rejected with a prompt and the dialog stays open.
                            // Any positive value closes it and is sent as text, for example 4.0 is
                            // sent as "4.0".
                            if (rate.getRating() <= 0.0f) {
                                Constants.show_custom_dialog(VideoDetailActivity.this, getResources().getString(R.string.plz_select_rating));
                            } else {
                                dialogRate.dismiss();
                                rate_video(String.valueOf(rate.getRating()));
                            }
                        }
                    });

                    tvNoThanks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogRate.dismiss();
                        }
                    });

                    dialogRate.show();
                }
            }
        });

        llAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Prefs.getString("user_id", "").equals("")) {
                    Constants.show_custom_dialog(VideoDetailActivity.this, getResources().getString(R.string.login_required));
                } else {
                    // The abuse report is sent only when the yes/no dialog returns key 1. Any
                    // other key just closes the dialog.
                    DialogAlert.show_dialog_yes_no(VideoDetailActivity.this, getString(R.string.abuse_msg), new OnItemClick() {
                        @Override
                        public void onItemClicked(int key) {
                            if (key == 1) {
                                abuse_video();
                            }
                        }
                    });
                }
                moreDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });
    }

    private void setListenerToShare(final Dialog shareDialog) {

        LinearLayout llFB = shareDialog.findViewById(R.id.llFB);
        LinearLayout llTwitter = shareDialog.findViewById(R.id.llTwitter);
        LinearLayout llEmail = shareDialog.findViewById(R.id.llEmail);
        LinearLayout llMessage = shareDialog.findViewById(R.id.llMessage);
        TextView tvCancel = shareDialog.findViewById(R.id.tvCancelDialog);
        LinearLayout llMain = shareDialog.findViewById(R.id.llMain);

        llFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every share target uses the same text: the title, a line break, then the full
                // video URL followed directly by Constants.share_url.
                String msg = title + System.getProperty("line.separator") + video_file + Constants.share_url;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage("com.facebook.katana");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);

                // The intent is limited to one package. The query shows whether that app is
                // installed, so the activity is started only when it matches, and otherwise a
                // toast is shown instead of risking ActivityNotFoundException.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sharingIntent, 0);
                boolean facebookAppFound = false;
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        sharingIntent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                if (!facebookAppFound) {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.their_is_no_email_client), Toast.LENGTH_SHORT).show();

                } else {
                    startActivity(sharingIntent);
                }
                shareDialog.dismiss();
            }
        });

        llTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String msg = title + System.getProperty("line.separator") + video_file + Constants.share_url;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage("com.twitter.android");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                try {
                    // Twitter is not checked in advance. A missing handler is caught as
                    // ActivityNotFoundException and shown as a toast.
                    startActivity(Intent.createChooser(sharingIntent, "Share Using..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.their_is_no_email_client), Toast.LENGTH_SHORT).show();
                }
                shareDialog.dismiss();
            }

        });

        llEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String msg = title + System.getProperty("line.separator") + video_file + Constants.share_url;

                // ACTION_SENDTO with an empty "mailto" URI limits the handlers to email apps. The
                // message goes in EXTRA_TEXT as the body.
                Intent sharingIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                try {
                    startActivity(Intent.createChooser(sharingIntent, "Share Using..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.their_is_no_email_client), Toast.LENGTH_SHORT).show();
                }
                shareDialog.dismiss();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = title + System.getProperty("line.separator") + video_file + Constants.share_url;

                // ACTION_VIEW on "sms:" opens the messaging app, and the "sms_body" extra fills in
                // the message.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", msg);
                startActivity(sendIntent);
                shareDialog.dismiss();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    public void abuse_video() {
        // The progress dialog is shown before the connection check, so the else branch must
        // dismiss it when offline.
        final ProgressDialog progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getString(R.string.please_wait));
        progress.show();

        if (Utils.isConnectingToInternet(this)) {
            Ion.with(VideoDetailActivity.this)
                    .load("POST", ServerConnection.abuse_video)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .setBodyParameter("video_id", Constants.video_id)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // After unbind the callback returns early, so the progress dialog is
                            // not dismissed and no dialog is shown on the destroyed screen.
                            if (mRvVideosList == null) return;
                            progress.dismiss();
                            if (result == null) {
                                Constants.show_custom_dialog(VideoDetailActivity.this, getString(R.string.internet_msg));
                                return;
                            }
                            abuseResponse(result);
                        }
                    });
        } else {
            progress.dismiss();
        }
    }

    public void abuseResponse(String result) {
        try {

            // Whatever the outcome, the server's "message" is shown. Only success sets the shared
            // isrefresh flag.
            if (new JSONObject(result).getString("success").equals("yes")) {
                Constants.isrefresh = true;
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));
            } else {
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen rating for the current video. When offline, nothing happens and no message
     * is shown.
     */
    public void rate_video(String givenRating) {
        if (Utils.isConnectingToInternet(this)) {
            final ProgressDialog progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progress.setMessage(getString(R.string.please_wait));
            progress.show();

            Ion.with(VideoDetailActivity.this)
                    .load("POST", ServerConnection.rating_url)
                    .setBodyParameter("video_id", Constants.video_id)
                    .setBodyParameter("rating", givenRating)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (mRvVideosList == null) return;
                            progress.dismiss();
                            if (result == null) {
                                Constants.show_custom_dialog(VideoDetailActivity.this, getString(R.string.internet_msg));
                                return;
                            }
                            Log.v("result", result);
                            rateResponse(result);
                        }
                    });
        }
    }

    /**
     * After a successful rating, getVideoDetails runs again so the star row shows the server's
     * updated average.
     */
    public void rateResponse(String result) {
        try {
            if (new JSONObject(result).getString("success").equals("yes")) {
                Constants.isrefresh = true;
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));
                getVideoDetails();
            } else {
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a connection and a signed-in user, then posts type "1" for the current video.
     * onClick calls this only while like_status is "0", so at most one like is sent per load of
     * the details.
     */
    public void like_video() {
        if (Utils.isConnectingToInternet(this)) {
            if (Prefs.getString("user_id", "").equals("")) {
                Constants.show_custom_dialog(this, getResources().getString(R.string.login_required));
            } else {

                final ProgressDialog progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
                progress.setMessage(getString(R.string.please_wait));
                progress.show();
                Ion.with(VideoDetailActivity.this)
                        .load("POST", ServerConnection.video_like)
                        .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                        .setBodyParameter("video_id", Constants.video_id)
                        .setBodyParameter("type", "1")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (mTvLikeCount == null) return;
                                progress.dismiss();
                                if (result == null) {
                                    Constants.show_custom_dialog(VideoDetailActivity.this, getString(R.string.internet_msg));
                                    return;
                                }
                                likeResponse(result);
                            }
                        });
            }
        }
    }

    /**
     * On success the label shows likecount + 1 and like_status becomes "1", so later taps are
     * ignored until the details are reloaded. The likecount field itself keeps the server's value.
     */
    public void likeResponse(String result) {
        try {
            if (new JSONObject(result).getString("success").equals("yes")) {
                Constants.isrefresh = true;
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));

                mTvLikeCount.setText(String.valueOf(likecount + 1));
                mTvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_left_like_blue, 0, 0, 0);
                like_status = "1";
            } else {
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog cannot be cancelled, which blocks taps until the request returns. The
     * server toggles the favourite, and favResponse reads which way it went.
     */
    public void fav_unFav_video() {
        if (Utils.isConnectingToInternet(this)) {

            if (Prefs.getString("user_id", "").equals("")) {
                Constants.show_custom_dialog(this, getResources().getString(R.string.login_required));
            } else {
                final ProgressDialog progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
                progress.setMessage(getString(R.string.please_wait));
                progress.setCancelable(false);
                progress.show();
                Ion.with(VideoDetailActivity.this)
                        .load("POST", ServerConnection.fav_infav_video)
                        .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                        .setBodyParameter("video_id", Constants.video_id)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (mTvFavouriteCount == null) return;
                                progress.dismiss();
                                if (result == null) {
                                    Constants.show_custom_dialog(VideoDetailActivity.this, getString(R.string.internet_msg));
                                    return;
                                }
                                Log.v("result", result);
                                favResponse(result);
                            }
                        });
            }
        }
    }

    /**
     * The server reports the new state in data.status. "yes" adds one to favcount and shows the
     * filled icon, and anything else subtracts one. For example, with favcount 3, favouriting
     * shows 4 and then unfavouriting shows 3. An empty "data" string changes nothing and shows no
     * message.
     */
    public void favResponse(String result) {
        try {
            if (new JSONObject(result).getString("success").equals("yes")) {
                Constants.isrefresh = true;
                String jsonString = new JSONObject(result).getString("data");
                if (!jsonString.equals("")) {

                    String status = new JSONObject(jsonString).getString("status");

                    Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));

                    if (status.equals("yes")) {
                        mTvFavouriteCount.setText(String.valueOf(favcount + 1));
                        favcount = favcount + 1;
                        mTvFavouriteCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
                    } else {
                        mTvFavouriteCount.setText(String.valueOf(favcount - 1));
                        favcount = favcount - 1;
                        mTvFavouriteCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_favorite, 0, 0, 0);
                    }
                }
            } else {
                Constants.show_custom_dialog(this, new JSONObject(result).getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id for the nine views wired in setClick. Network
        // actions first check the connection and do nothing when offline.
        switch (v.getId()) {
            case R.id.ivBtnBack:
                onBackPressed();
                break;

            case R.id.ivBtnMore:
                if (Utils.isConnectingToInternet(VideoDetailActivity.this)) {
                    showMoreDialog();
                }
                break;

            case R.id.tvLikeCount:
                if (Utils.isConnectingToInternet(VideoDetailActivity.this)) {
                    // A like is sent only while like_status is "0"; this screen has no unlike
                    // action.
                    if (like_status.equals("0"))
                        like_video();
                }
                break;

            case R.id.tvFavouriteCount:
                if (Utils.isConnectingToInternet(VideoDetailActivity.this))
                    fav_unFav_video();
                break;

            case R.id.ivBtnSoundOnOff:
                soundOnOff();
                break;

            case R.id.ivBtnFullScreen:
            case R.id.ivBtnMainScreen:
                fullscreenMode();
                break;

            case R.id.ivBtnVideoPlayPause:
                playPauseVideo();
                break;

            case R.id.btnShowMore:
                // Shows the whole related list and hides the button.
                setAllVideos(allVideoList);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which the pending network callbacks check before
        // touching the UI. The receiver must be unregistered here because it was registered in
        // onCreate. Releasing the player frees its resources.
        unbinder.unbind();
        cancelNotification();
        unregisterReceiver(broadcastReceiver);
        releasePlayer();
        if (instance == this)
            instance = null;
    }
}
