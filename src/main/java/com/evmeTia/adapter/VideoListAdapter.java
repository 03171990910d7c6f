/*
 * Binds a list of video records to RecyclerView rows, either as inline autoplaying players driven
 * by the Toro container and ExoPlayer or as static thumbnails, depending on the IS_VIDEO_AUTOPLAY
 * preference. onBindViewHolder fills each row and wires its click handlers. Those handlers copy
 * the chosen video into static fields of Constants before opening a detail or full-screen
 * activity, or before calling likeVideo or VideoDelete. The two server calls post with Ion and
 * pass the raw reply to handleResponse or handleResponseDelete, which parse JSON, change the list
 * and call notifyDataSetChanged. The view holder implements ToroPlayer: the container drives
 * initialize, play, pause and release, and play starts a countdown that rebinds the row when the
 * clip ends.
 */
package com.evmeTia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.FullScreenVideoPlayer;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;
import com.evmeTia.fragment.LoginFragment;
import com.evmeTia.model.VideoList;
import com.evmeTia.transformation.RoundedTransformation;
import com.evmeTia.views.SelectableRoundedImageView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter whose holders double as Toro players, so the same objects handle both the list layout
 * and the playback lifecycle.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.playingViewHolder> {

    private Context mContext;
    private ArrayList<VideoList> arrVideoList;
    private int mResource;
    /**
     * Set by the sound button just before notifyDataSetChanged, then read and cleared in the
     * holder's play(). It is one flag for the whole adapter, so the first holder to play after a
     * toggle consumes it.
     */
    boolean IsNotify = false;
    /**
     * Content position in milliseconds, captured by the sound button so play() can seek back to it
     * after the rebind that the toggle triggers.
     */
    long lastVideoPlayingPosition;

    /**
     * mResource is the row layout inflated for every holder. The list is kept by reference, so
     * removals in handleResponseDelete also change the caller's list.
     */
    public VideoListAdapter(Context mContext, int mResource, ArrayList<VideoList> arrVideoList) {
        this.mContext = mContext;
        this.arrVideoList = arrVideoList;
        this.mResource = mResource;
    }

    @NonNull
    @Override
    public playingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new playingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final playingViewHolder holder, final int position) {

        // Listeners created below capture this index and item as they are at bind time. They are
        // refreshed only when the row is bound again.
        final VideoList rowVideo = arrVideoList.get(position);

        // Used to pick the initial sound icon and again inside the sound button's click handler.
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (rowVideo != null) {

            holder.cardContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_transformation));

            holder.mTvVideoTitle.setText(rowVideo.getTitle());
            // A time of "30" is shown as "30" followed by a space and the localized seconds word.
            holder.mTvVideoTime.setText(rowVideo.getTime() + " " + mContext.getString(R.string.secs));
            holder.mTvVideoLikes.setText(rowVideo.getLikeCount());

            if (Prefs.getBoolean("IS_VIDEO_AUTOPLAY", false) && position != arrVideoList.size()) {
                holder.mRlNotPlay.setVisibility(View.GONE);
                holder.mAutoPlay.setVisibility(View.VISIBLE);
                holder.mIvVideoThumb.setCornerRadiiDP(0, 0, 0, 0);
                Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb()).transform(new RoundedTransformation(5, 0)).into(holder.mIvVideoThumb);
                // Only records the URI. It must happen before Toro calls initialize, because that
                // method builds the ExoPlayerViewHelper from mediaUri when no helper exists yet.
                holder.bind(Uri.parse(ServerConnection.video_url + rowVideo.getVideoFile()), position);

                // isStreamMute needs API 23. Older devices track mute state in the IS_MUTE
                // preference instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);

                    } else {
                        holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                    }
                } else {
                    if (Prefs.getBoolean("IS_MUTE", false)) {
                        holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                    } else {
                        holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                    }
                }

                holder.mIvBtnSoundOnOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                            } else {
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                            }
                        } else {

                            if (Prefs.getBoolean("IS_MUTE", false)) {
                                Prefs.putBoolean("IS_MUTE", false);
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                                // Unmuting on old APIs restores half the maximum volume, rounded
                                // down by integer division. For example, a maximum of 15 gives 7.
                                int mid = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mid, 0);

                            } else {
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                                // On old APIs, mute is done by setting the volume to 0 and
                                // recording it in IS_MUTE, since the icon state is read back from
                                // that preference.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                Prefs.putBoolean("IS_MUTE", true);
                            }
                        }

                        // remember the playback position so play() can resume there after the rebind
                        lastVideoPlayingPosition = holder.playerView.getPlayer() != null ? holder.playerView.getPlayer().getContentPosition() : 0;
                        IsNotify = true;
                        // Rebinding every row refreshes the sound icons. IsNotify makes the next
                        // play() resume at lastVideoPlayingPosition instead of restarting.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Non-autoplay layout: only the static thumbnail is shown, and bind() is not
                // called, so no media URI is set for this holder.
                holder.mRlNotPlay.setVisibility(View.VISIBLE);
                holder.mAutoPlay.setVisibility(View.GONE);
                holder.mIvVideoThumbNotPlay.setCornerRadiiDP(0, 0, 0, 0);
                Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb()).transform(new RoundedTransformation(5, 0)).into(holder.mIvVideoThumbNotPlay);
            }

            // The delete button is shown only when the row's owner id matches the stored user_id.
            if (rowVideo.getuserId().equals(Prefs.getString("user_id", ""))) {
                holder.mIvVideoRemove.setVisibility(View.VISIBLE);
            } else {
                holder.mIvVideoRemove.setVisibility(View.GONE);
            }
        }

        // An IsLiked value of "1" shows the blue icon. Any other value shows the gray one.
        if (rowVideo.getIsLiked().equals("1")) {
            Picasso.with(mContext).load(R.drawable.like_blue).into(holder.mIvBtnLike);
        } else {
            Picasso.with(mContext).load(R.drawable.like_gray).into(holder.mIvBtnLike);
        }

        holder.mIvBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank stored user_id counts as logged out. The tap opens LoginFragment with
                // isWithoutLogin set instead of liking.
                if (Prefs.getString("user_id", "").equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isWithoutLogin", true);
                    MainActivity.getInstance().changeFragmentsWithBundel(new LoginFragment(), bundle);
                } else {
                    // likeVideo reads the video id from Constants.video_id rather than from the
                    // row, so it must be set first. Type 1 is sent as the like action.
                    Constants.video_id = rowVideo.getVideoId();
                    likeVideo(position, 1);
                }
            }
        });

        holder.mIvVideoRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
                builder.setMessage(mContext.getString(R.string.are_you_sure_you_want_to_delete_this_video));
                builder.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The login check runs only after the user confirms deletion in the
                        // dialog.
                        if (Prefs.getString("user_id", "").equals("")) {
                            Constants.show_custom_dialog(mContext, mContext.getString(R.string.please_login_first));
                        } else {
                            // VideoDelete also reads Constants.video_id, so this assignment has to
                            // come before the call.
                            Constants.video_id = rowVideo.getVideoId();
                            VideoDelete(position);
                        }
                    }
                });
                // The empty handler just lets the dialog close with no action.
                builder.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();

            }
        });

        // The detail screen gets its data only through the Constants statics set here; the intent
        // carries no extras. When offline, the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(mContext)) {
                    Constants.current_video_position = position;
                    Constants.share_video_url = ServerConnection.video_url + rowVideo.video_file;
                    Constants.video_id = rowVideo.getVideoId();
                    Constants.video_title = rowVideo.getTitle();
                    Constants.current_video_user_id = rowVideo.getuserId();
                    mContext.startActivity(new Intent(mContext, VideoDetailActivity.class));
                }
            }
        });

        // Returning true from onTouch consumes every touch on the player view, so the player gets
        // none of them. Each event is still fed to the detector, and a single tap opens the
        // full-screen player.
        holder.playerView.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double tap falls back to the default handling, which does nothing and
                    // returns false.
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (Utils.isConnectingToInternet(mContext)) {
                        // Unlike the card tap, which stores the row index, every full-screen
                        // launcher resets the shared position to 0 and passes the title, file and
                        // rating as intent extras.
                        Constants.current_video_position = 0;
                        Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                        intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                        intent.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                        intent.putExtra("rating", arrVideoList.get(position).getGiven_rating());
                        mContext.startActivity(intent);
                    }
                    // The return value does not matter here, because onTouch always returns true
                    // whatever the detector reports.
                    return super.onSingleTapUp(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        holder.mIvVideoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(mContext)) {
                    Constants.current_video_position = 0;
                    Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                    intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                    intent.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                    intent.putExtra("rating", arrVideoList.get(position).getGiven_rating());

                    mContext.startActivity(intent);
                }
            }
        });

        // Same launch as the thumbnail tap. This launcher also stores the file, title and full
        // thumbnail URL in Prefs for later use.
        holder.mIvVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(mContext)) {
                    Constants.current_video_position = 0;
                    Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                    Prefs.putString("video_file", arrVideoList.get(position).getVideoFile());
                    intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                    intent.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                    intent.putExtra("rating", arrVideoList.get(position).getGiven_rating());
                    Prefs.putString("video_title", rowVideo.getTitle());
                    Prefs.putString("video_thumb", ServerConnection.video_url + rowVideo.getVideo_thumb());

                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrVideoList.size();
    }

    /**
     * The item object is captured so the callback can look up its index again with indexOf when
     * the reply arrives. This covers rows that shifted after the request was sent. Offline,
     * nothing is sent.
     */
    public void VideoDelete(final int pos) {
        if (Utils.isConnectingToInternet(mContext)) {
            final VideoList video = arrVideoList.get(pos);
            Ion.with(mContext).load("POST", ServerConnection.video_delete)
                    .setBodyParameter("video_id", Constants.video_id)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            // After an error dialog the reply is still passed on.
                            // handleResponseDelete does nothing when the response string is null.
                            if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                            handleResponseDelete(response, arrVideoList.indexOf(video));
                        }
                    });
        }
    }

    /**
     * Expects a JSON object with "success" and "message". The message is shown in both outcomes. A
     * parse failure or missing key shows the server_error dialog instead.
     */
    public void handleResponseDelete(String response, int pos) {
        if (response != null) {
            try {
                String success = new JSONObject(response).getString("success");
                if (success.equals("yes")) {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, message);

                } else {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, message);
                }
                // Only a "yes" reply removes the row. A full notifyDataSetChanged then rebinds
                // every row, so the captured indexes are refreshed.
                if (success.equals("yes")) {
                    arrVideoList.remove(pos);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(mContext, mContext.getString(R.string.server_error));
            }
        }
    }

    /**
     * The type goes out as a string, for example 1 becomes "1". The video id comes from
     * Constants.video_id, while pos is used only to update the local row when the reply arrives.
     */
    public void likeVideo(final int pos, int type) {
        try {
            if (Utils.isConnectingToInternet(mContext)) {
                Ion.with(mContext).load("POST", ServerConnection.video_like)
                        .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                        .setBodyParameter("video_id", Constants.video_id)
                        .setBodyParameter("type", "" + type)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String response) {
                                if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                                // Called even after an error dialog. handleResponse ignores a null
                                // response.
                                handleResponse(response, pos);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On "yes", the like is applied locally instead of reloading. A count of "12" becomes "13",
     * the row is marked liked and its id is added to Constants.likeVideoList. A non-numeric count
     * throws inside the try and shows server_error.
     */
    public void handleResponse(String response, int pos) {
        if (response != null) {

            try {
                String success = new JSONObject(response).getString("success");
                if (success.equals("yes")) {
                    int likeCount = Integer.parseInt(arrVideoList.get(pos).getLikeCount());
                    arrVideoList.get(pos).setLikecount(String.valueOf(likeCount + 1));
                    arrVideoList.get(pos).setIsLiked("1");
                    Constants.likeVideoList.add(arrVideoList.get(pos).getVideoId());
                    notifyDataSetChanged();

                } else {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(mContext, mContext.getString(R.string.server_error));
            }
        }
    }

    /**
     * Row holder and Toro player in one. Toro calls initialize, play, pause and release on it
     * based on getPlayerOrder and wantsToPlay, while the handler runnables below keep the
     * countdown label and replay going.
     */
    public class playingViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

        public CardView cardContainer;
        TextView videoTime;
        SimpleExoPlayerView playerView;
        public ImageView mIvVideoRemove;
        public TextView mTvVideoTitle, mTvVideoTime, mTvVideoLikes;
        public SelectableRoundedImageView mIvVideoThumb, mIvVideoThumbNotPlay;
        ProgressBar mPbExoplayer;
        RelativeLayout mRlNotPlay;
        FrameLayout mAutoPlay;
        ImageButton mIvBtnSoundOnOff;
        public ImageButton mIvBtnLike;
        public ImageView mIvVideoPlay;

        /**
         * Set by bind() together with mediaUri. Playback lookups elsewhere use getPlayerOrder()
         * instead.
         */
        int position;
        Uri mediaUri;
        Container container;
        /**
         * Created lazily in initialize and set to null in release. Every playback call checks it
         * for null first.
         */
        ExoPlayerViewHelper helper;
        PlaybackInfo playbackInfo;

        public playingViewHolder(View view) {
            super(view);

            cardContainer = view.findViewById(R.id.cardContainer);

            videoTime = view.findViewById(R.id.second_video);
            playerView = view.findViewById(R.id.player);
            mPbExoplayer = view.findViewById(R.id.pbExoplayer);
            mTvVideoTitle = view.findViewById(R.id.tvVideoTitle);
            mTvVideoTime = view.findViewById(R.id.tvVideoTime);
            mTvVideoLikes = view.findViewById(R.id.tvLikeCount);
            mIvVideoThumb = view.findViewById(R.id.ivVideoThumb);
            mIvVideoThumbNotPlay = view.findViewById(R.id.ivVideoThumbNotPlay);
            mRlNotPlay = view.findViewById(R.id.rlNotPlay);
            mAutoPlay = view.findViewById(R.id.autoPlay);
            mIvBtnSoundOnOff = view.findViewById(R.id.ivBtnSoundOnOff);
            mIvBtnLike = view.findViewById(R.id.ivbtnLike);
            mIvVideoRemove = view.findViewById(R.id.ivdeletevideo);
            mIvVideoPlay = view.findViewById(R.id.ivVideoPlay);
        }

        /**
         * Stores data only. Playback starts later, when the container calls initialize and then
         * play.
         */
        void bind(Uri mediaUri, int position) {
            this.mediaUri = mediaUri;
            this.position = position;
        }

        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Before the first initialize there is no helper, so a fresh default PlaybackInfo is
            // reported.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            this.container = container;
            this.playbackInfo = playbackInfo;
            // An existing helper is reused, so a new mediaUri takes effect only after release()
            // has cleared it.
            if (helper == null) {
                this.helper = new ExoPlayerViewHelper(container, this, mediaUri);
            }
            helper.initialize(container, playbackInfo);
            // The player is read after helper.initialize has set it up. The spinner shown here
            // stays visible until play() hides it.
            if (playerView.getPlayer().isLoading()) {
                mPbExoplayer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void play() {
            mPbExoplayer.setVisibility(View.GONE);
            if (helper != null) {
                helper.play();
            }
            // After a sound toggle, the thumbnail is hidden after a shorter 300 ms, and the player
            // seeks to the position saved before the rebind. Clearing the flag limits this to one
            // play() call.
            if (IsNotify) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvVideoThumb.setVisibility(View.GONE);
                    }
                }, 300);
                IsNotify = false;
               playerView.getPlayer().seekTo(lastVideoPlayingPosition);
            } else {
                // A normal start keeps the thumbnail for 1000 ms, covering the player's first
                // frames.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvVideoThumb.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            // The countdown runs at once and then reschedules itself every second.
            handler.postDelayed(countdown, 0);
        }

        /**
         * The thumbnail is shown again, and both runnables are removed so no label updates or
         * replay rebinds fire while paused.
         */
        @Override
        public void pause() {
            if (helper != null) {
                helper.pause();
            }
            mIvVideoThumb.setVisibility(View.VISIBLE);
            handler.removeCallbacks(countdown);
            handler.removeCallbacks(videoPlay);

        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            // Setting helper to null makes the next initialize build a new helper from the current
            // mediaUri.
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // The row asks to play only when at least 99% of it is visible inside its parent.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.99;
        }

        @Override
        public int getPlayerOrder() {
            // Also used by videoPlay as the list index. A detached holder returns
            // RecyclerView.NO_POSITION (-1), so that lookup throws and the catch absorbs it.
            return getAdapterPosition();
        }

        /**
         * Created when the holder is constructed, so both runnables run on that thread's looper.
         */
        Handler handler = new Handler();


        // Shows the remaining seconds once a second; when it reaches zero the video is rebound to replay
        Runnable countdown = new Runnable() {
            @Override
            public void run() {
                // Example: position 12,400 ms gives 12 and duration 30,000 ms gives 30, leaving
                // 18, shown as "00:18". At position 0 the full duration is shown. A remainder of 7
                // shows "00:07", and anything over 60 blanks the label.
                int seconds = (int) (playerView.getPlayer().getCurrentPosition() / 1000);
                int total = (int) (playerView.getPlayer().getDuration() / 1000);
                if (seconds != 0) {
                    total = total - seconds;
                }
                if (total < 10) {
                    videoTime.setText("00:0" + total);
                } else if (total > 60) {
                    videoTime.setText("");
                } else {
                    videoTime.setText("00:" + total);
                }

                // When the remainder hits 0, the per-second ticks stop and a replay rebind is
                // scheduled 500 ms later.
                if (total == 0) {
                    handler.removeCallbacks(countdown);
                    handler.postDelayed(videoPlay, 500);
                } else {
                    handler.postDelayed(countdown, 1000);
                }
            }
        };

        /**
         * Rebinds the holder to its own video at the current adapter position.
         * notifyDataSetChanged then rebinds every row, which restarts playback through Toro.
         */
        Runnable videoPlay = new Runnable() {
            @Override
            public void run() {
                try {
                    bind(Uri.parse(ServerConnection.video_url + arrVideoList.get(getPlayerOrder()).getVideo_file()), getPlayerOrder());
                    notifyDataSetChanged();
                    handler.removeCallbacks(videoPlay);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
