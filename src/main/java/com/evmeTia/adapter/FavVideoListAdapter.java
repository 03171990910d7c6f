/*
 * Shows a list of favourite videos as RecyclerView cards, drawing each card as a static thumbnail
 * or as an inline player that the Toro container drives through the ToroPlayer callbacks on the
 * view holder. Binding fills the card from a MyFavVideoList row and wires click handlers that open
 * VideoDetailActivity or FullScreenVideoPlayer, toggle sound, like a video or delete it. Like and
 * delete requests go through Ion, and their JSON replies change arrVideoList in place before
 * notifyDataSetChanged redraws every card. The outer fields IsNotify, lastPlayingPosition and
 * lastVideoPlayingPosition are shared by all holders, so a full redraw can resume the playing
 * video at the millisecond it had reached.
 */
package com.evmeTia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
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
import android.widget.LinearLayout;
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
import com.evmeTia.activity.VideoDetailActivity;
import com.evmeTia.model.MyFavVideoList;
import com.evmeTia.transformation.RoundedTransformation;
import com.evmeTia.views.SelectableRoundedImageView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavVideoListAdapter extends RecyclerView.Adapter<FavVideoListAdapter.viewHolder> {

    public boolean IsNotify = false;
    public boolean isRemoveCallback = false;
    /**
     * Adapter position of the holder whose countdown ran last. play() compares it with its own
     * position after a redraw and resets it to NO_POSITION once it has resumed that video.
     */
    int lastPlayingPosition = RecyclerView.NO_POSITION;
    /**
     * Content position in milliseconds, written once a second by the countdown. After a
     * sound-toggle redraw, play() seeks the player back to this point.
     */
    long lastVideoPlayingPosition;
    ViewGroup tempGroup;
    public String videoTime = "";
    private ArrayList<MyFavVideoList> arrVideoList;
    private Context mContext;
    private int mResource;

    public FavVideoListAdapter() {
    }

    /**
     * Context serves inflation, Prefs-free resources, the AudioManager and activity starts. The
     * list is kept as the same object, so delete and like replies change the caller's list as
     * well.
     */
    public FavVideoListAdapter(Context context, int layout_res_id, ArrayList<MyFavVideoList> arrVideoList) {
        this.mContext = context;
        this.arrVideoList = arrVideoList;
        this.mResource = layout_res_id;
    }


    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout given to the constructor must contain every id the view holder looks up,
        // because both card modes live in one view.
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        final MyFavVideoList rowVideo = arrVideoList.get(position);
        // One AudioManager per bind; the sound button's listener captures it along with the
        // holder.
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // This flag is set to true on every bind, whatever the autoplay setting is.
        Prefs.putBoolean("TEMP_IS_VIDEO_AUTOPLAY", true);
        if (rowVideo != null) {
            holder.cardContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_transformation));
            holder.mTvVideoTitle.setText(rowVideo.getTitle());
            holder.mTvVideoTime.setText(rowVideo.getTime() + " " + mContext.getString(R.string.secs));
            holder.mTvVideoLikes.setText(rowVideo.getLikeCount());

            // Autoplay mode depends on the IS_VIDEO_AUTOPLAY preference. When it is off, or on the
            // last row, the card shows the static thumbnail layout in place of the player frame.
            if (Prefs.getBoolean("IS_VIDEO_AUTOPLAY", false)) {
                // The last row never gets an inline player. With 5 items, positions 0 to 3 can
                // autoplay and position 4 shows its thumbnail.
                if (position != arrVideoList.size() - 1) {
                    holder.mAutoPlay.setVisibility(View.VISIBLE);
                    holder.mRlNotPlay.setVisibility(View.GONE);
                    // Square corners on the thumbnail that covers the player, against rounded top
                    // corners of 6 dp on the static layout.
                    holder.mIvVideoThumb.setCornerRadiiDP(0, 0, 0, 0);
                    // Only stores the media URI and position on the holder. The player is built
                    // later in initialize, so this call has to come before Toro initializes the
                    // holder.
                    holder.bind(Uri.parse(ServerConnection.video_url + rowVideo.getVideoFile()), position);
                    Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb())
                            .transform(new RoundedTransformation(5, 0))
                            .into(holder.mIvVideoThumb);

                    // API 23 and above can read the real mute state of the music stream. Older
                    // versions fall back to the IS_MUTE preference that this adapter keeps itself.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
                        public void onClick(View v) {
                            // On API 23+ the stream is muted or unmuted directly. Below that,
                            // muting sets the volume to 0 and unmuting sets it to half the maximum
                            // by integer division, so a maximum of 15 gives 7.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
                                    int NewVolume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
                                } else {
                                    holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                    Prefs.putBoolean("IS_MUTE", true);
                                }
                            }
                            // IsNotify tells the next play() call that this redraw came from the
                            // sound toggle, so the playing card seeks back to
                            // lastVideoPlayingPosition and does not start over.
                            IsNotify = true;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.mAutoPlay.setVisibility(View.GONE);
                    holder.mRlNotPlay.setVisibility(View.VISIBLE);
                    holder.mIvVideoThumbNotPlay.setCornerRadiiDP(6, 6, 0, 0);
                    Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb())
                            .transform(new RoundedTransformation(5, 0))
                            .into(holder.mIvVideoThumbNotPlay);
                }
            } else {
                holder.mAutoPlay.setVisibility(View.GONE);
                holder.mRlNotPlay.setVisibility(View.VISIBLE);
                holder.mIvVideoThumbNotPlay.setCornerRadiiDP(6, 6, 0, 0);
                Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb())
                        .transform(new RoundedTransformation(5, 0))
                        .into(holder.mIvVideoThumbNotPlay);
            }


            // The delete icon shows only on rows whose owner id equals the logged-in user_id
            // stored in Prefs.
            if (rowVideo.getuserId().equals(Prefs.getString("user_id", ""))) {
                holder.mIvVideoRemove.setVisibility(View.VISIBLE);
            } else {
                holder.mIvVideoRemove.setVisibility(View.GONE);
            }
        }
        // An isLiked value of "1" draws the blue icon and any other value the gray one. This step
        // sits outside the null check above, so it needs a non-null row.
        if (rowVideo.getIsLiked().equals("1"))
            Picasso.with(mContext).load(R.drawable.like_blue).into(holder.mIvBtnLike);
        else
            Picasso.with(mContext).load(R.drawable.like_gray).into(holder.mIvBtnLike);
        holder.mIvBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user_id means no one is logged in, so the request is replaced by
                // a login-required dialog.
                if (Prefs.getString("user_id", "").equals("")) {
                    Constants.show_custom_dialog(mContext, mContext.getResources().getString(R.string.login_required));
                } else {
                    // likeVideo reads the video id from the static Constants.video_id, so it must
                    // be set before the call. Type 1 is the only value this adapter sends.
                    Constants.video_id = rowVideo.getVideoId();
                    likeVideo(position, 1);
                }
            }
        });


        // Deletion asks for confirmation first. Only the Yes button checks login, stores the video
        // id in Constants and calls VideoDelete with this bind's position.
        holder.mIvVideoRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
                builder.setMessage(mContext.getString(R.string.are_you_sure_you_want_to_delete_this_video));
                builder.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Prefs.getString("user_id", "").equals("")) {
                            Constants.show_custom_dialog(mContext, mContext.getString(R.string.please_login_first));
                        } else {
                            Constants.video_id = rowVideo.getVideoId();
                            VideoDelete(position);
                        }
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });


                builder.create().show();
            }
        });

        // With no connection the tap does nothing. Otherwise the row's position, share URL, id,
        // title and owner go into Constants static fields before VideoDetailActivity starts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Unlike the thumbnail and player taps, this button also saves the title and thumbnail URL
        // in Prefs before it opens the full-screen player.
        holder.mIvVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(mContext)) {
                    Constants.current_video_position = 0;
                    Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                    // The extras are read again from arrVideoList at the position captured when
                    // the card was bound, not from rowVideo.
                    intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                    intent.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                    intent.putExtra("rating", arrVideoList.get(position).getGiven_rating());
                    Prefs.putString("video_title", rowVideo.getTitle());
                    Prefs.putString("video_thumb", ServerConnection.video_url + rowVideo.getVideo_thumb());
                    mContext.startActivity(intent);
                }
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

        // The listener returns true for every event, so the player view handles no touches of its
        // own. A single tap opens the full-screen player, and a double tap only falls through to
        // the default handler.
        holder.playerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (Utils.isConnectingToInternet(mContext)) {
                        Constants.current_video_position = 0;
                        Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                        intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                        intent.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                        intent.putExtra("rating", arrVideoList.get(position).getGiven_rating());
                        mContext.startActivity(intent);
                    }
                    return super.onSingleTapUp(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrVideoList.size();
    }

    /**
     * Captures the row object before the request. The reply is then applied at that object's
     * current index, found with indexOf, so the right row is removed even if the list shifted in
     * the meantime.
     */
    public void VideoDelete(final int pos) {
        if (Utils.isConnectingToInternet(mContext)) {
            final MyFavVideoList video = arrVideoList.get(pos);
            Ion.with(mContext).load("POST", ServerConnection.video_delete)
                    .setBodyParameter("video_id", Constants.video_id)
                    .setBodyParameter("user_id", Prefs.getString("user_id", "")).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String response) {
                    // A network error shows a dialog. handleResponcedelete still runs and does
                    // nothing when the response is null.
                    if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                    handleResponcedelete(response, arrVideoList.indexOf(video));
                }
            });
        }
    }

    /**
     * Expects JSON with success and message keys. The server's message is shown in both cases, and
     * the row is removed only when success is "yes". Bad JSON, a missing key or an index of -1
     * (row already gone) ends in the catch, which shows the server error dialog.
     */
    public void handleResponcedelete(String response, int position) {
        if (response != null) {
            try {
                String success = new JSONObject(response).getString("success");

                if (success.equals("yes")) {
                    String msg_delete = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, msg_delete);
                } else {
                    String msg_delete = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, msg_delete);
                }

                if (success.equals("yes")) {
                    arrVideoList.remove(position);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(mContext, mContext.getString(R.string.server_error));
            }
        }
    }

    /**
     * Posts user_id, the video id taken from Constants.video_id and the type as a string. With no
     * connection, nothing is sent.
     */
    public void likeVideo(final int pos, int type) {
        try {
            if (Utils.isConnectingToInternet(mContext)) {
                Ion.with(mContext).load("POST", ServerConnection.video_like)
                        .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                        .setBodyParameter("video_id", Constants.video_id)
                        .setBodyParameter("type", type + "").asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                                handleResponce(result, pos);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On "yes" the stored like count is parsed and raised by one, so "41" becomes "42". The row is
     * then marked liked, its id is added to Constants.likeVideoList, and a redraw turns the icon
     * blue. A count that is not a number goes to the catch and shows the server error dialog.
     */
    public void handleResponce(String response, int position) {
        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                String success = jObject.getString("success");
                if (success.equals("yes")) {
                    // The position is the one captured at bind time and is not looked up again
                    // when the reply arrives.
                    int likeCount = Integer.parseInt(arrVideoList.get(position).getLikeCount());
                    arrVideoList.get(position).setLikecount(String.valueOf(likeCount + 1));
                    arrVideoList.get(position).setIsLiked("1");
                    Constants.likeVideoList.add(arrVideoList.get(position).getVideoId());
                    notifyDataSetChanged();

                } else {
                    String msg_like = jObject.getString("message");
                    Constants.show_custom_dialog(mContext, msg_like);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(mContext, mContext.getString(R.string.server_error));
            }
        }
    }


    /**
     * Each holder is both a card and the Toro player for that card: Toro calls initialize, play,
     * pause and release as the card scrolls, and the holder keeps its helper, media URI and timers
     * across those calls.
     */
    public class viewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        TextView videoTime;
        SimpleExoPlayerView playerView;
        ProgressBar mPbExoplayer;
        public CardView cardContainer;
        public TextView mTvVideoTitle, mTvVideoTime, mTvVideoLikes;
        public SelectableRoundedImageView mIvVideoThumb, mIvVideoThumbNotPlay;
        RelativeLayout mRlNotPlay;
        FrameLayout mAutoPlay;
        ImageButton mIvBtnSoundOnOff;
        public ImageButton mIvBtnLike;
        public ImageView mIvVideoRemove;
        public ImageView mIvVideoPlay;
        LinearLayout mainLayout;


        /**
         * Created lazily in initialize and cleared in release, so after a release the next
         * initialize builds a new helper with whatever mediaUri is current.
         */
        ExoPlayerViewHelper helper;
        Uri mediaUri;
        int position;
        PlaybackInfo playbackInfo;
        public Container container;

        /**
         * Runs the countdown and replay timers on the thread that created the holder. pause()
         * removes both from the queue.
         */
        Handler handler = new Handler();
        // Shows the remaining seconds once per second and restarts the video when it reaches zero
        Runnable countdown = new Runnable() {
            @Override
            public void run() {
                // Whole seconds come from integer division, so 12800 ms of progress and a 45300 ms
                // duration give 12 and 45, which leaves 33 and shows "00:33". At second 0 the full
                // duration is shown.
                int currentSec = (int) (playerView.getPlayer().getCurrentPosition() / 1000);
                int totalSec = (int) (playerView.getPlayer().getDuration() / 1000);

                if (currentSec != 0) {
                    totalSec = totalSec - currentSec;
                }

                // Below 10 seconds a leading zero is added (7 shows "00:07"). Above 60 the label
                // is cleared, and 10 to 60 is shown as "00:" plus the number.
                if (totalSec < 10) {
                    videoTime.setText("00:" + "0" + totalSec);
                } else if (totalSec > 60) {
                    videoTime.setText("");
                } else {
                    videoTime.setText("00:" + totalSec);
                }

                // Records which card is playing and how far it has got, so a later sound-toggle
                // redraw can resume it in play().
                lastPlayingPosition = position;
                lastVideoPlayingPosition = playerView.getPlayer().getContentPosition();


                // At zero remaining seconds the countdown stops and videoPlay is queued 500 ms
                // later. Otherwise it queues itself again one second later.
                if (totalSec == 0) {
                    handler.removeCallbacks(countdown);
                    handler.postDelayed(videoPlay, 500);
                } else
                    handler.postDelayed(this, 1000);
            }
        };

        Runnable videoPlay = new Runnable() {
            @Override
            public void run() {
                try {
                    // Rebinds the same row's file at the holder's current adapter position and
                    // redraws the list. A position that no longer fits the list throws
                    // IndexOutOfBoundsException, which is caught and only logged.
                    bind(Uri.parse(ServerConnection.video_url + arrVideoList.get(getPlayerOrder()).getVideo_file()), getPlayerOrder());
                    notifyDataSetChanged();
                    handler.removeCallbacks(videoPlay);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

            }
        };


        public viewHolder(View itemView) {
            super(itemView);
            videoTime = itemView.findViewById(R.id.second_video);
            playerView = itemView.findViewById(R.id.player);
            mPbExoplayer = itemView.findViewById(R.id.pbExoplayer);

            mTvVideoTitle = itemView.findViewById(R.id.tvVideoTitle);
            mTvVideoTime = itemView.findViewById(R.id.tvVideoTime);
            mTvVideoLikes = itemView.findViewById(R.id.tvLikeCount);
            mIvVideoThumb = itemView.findViewById(R.id.ivVideoThumb);
            mIvVideoThumbNotPlay = itemView.findViewById(R.id.ivVideoThumbNotPlay);
            mRlNotPlay = itemView.findViewById(R.id.rlNotPlay);
            mAutoPlay = itemView.findViewById(R.id.autoPlay);
            mIvBtnSoundOnOff = itemView.findViewById(R.id.ivBtnSoundOnOff);
            mIvBtnLike = itemView.findViewById(R.id.ivbtnLike);
            mIvVideoRemove = itemView.findViewById(R.id.ivdeletevideo);
            mIvVideoPlay = itemView.findViewById(R.id.ivVideoPlay);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            cardContainer = itemView.findViewById(R.id.cardContainer);
        }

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
            // Toro gets an empty PlaybackInfo when no helper exists yet.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            this.container = container;
            this.playbackInfo = playbackInfo;

            // A helper built earlier is reused, so its media URI stays the one from the first
            // initialize until release clears it.
            if (helper == null) {
                helper = new ExoPlayerViewHelper(container, this, mediaUri);
            }

            helper.initialize(container, playbackInfo);
            // The loading spinner appears only if the player is still buffering right after
            // initialization. play() hides it again.
            if (playerView.getPlayer().isLoading()) {
                mPbExoplayer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void play() {
            if (helper != null) {
                helper.play();
            }

            // After a sound-toggle redraw on this same card, the cover thumbnail is hidden at
            // once, both shared flags are reset, and playback seeks to the saved millisecond.
            // Otherwise the thumbnail stays on for one more second to cover the start of playback.
            if (IsNotify && lastPlayingPosition == position) {
                mPbExoplayer.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvVideoThumb.setVisibility(View.GONE);
                    }
                }, 0);
                IsNotify = false;
                lastPlayingPosition = RecyclerView.NO_POSITION;
                playerView.getPlayer().seekTo(lastVideoPlayingPosition);
            }else {
                mPbExoplayer.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvVideoThumb.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            // Every play starts the countdown at once. That countdown reposts itself until pause()
            // removes it or the video reaches zero.
            handler.postDelayed(countdown, 0);
        }

        @Override
        public void pause() {
            if (helper != null) {
                helper.pause();
            }
            // The thumbnail covers the paused player, and both timers are dropped so no countdown
            // or replay runs while the card is paused.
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
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // Toro plays this card only while at least 85% of its area is visible in the parent.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // The play order is the holder's live adapter position, which videoPlay also uses to
            // find its row in arrVideoList.
            return getAdapterPosition();
        }
    }
}
