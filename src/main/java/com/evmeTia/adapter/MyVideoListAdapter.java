/*
 * Binds a user's video list to RecyclerView rows that can autoplay through the Toro library. Each
 * holder is a ToroPlayer that the Container initializes, plays, pauses and releases, playing the
 * media Uri that bind stored during onBindViewHolder. With autoplay switched on in Prefs, a row
 * shows the ExoPlayer view with a sound toggle and a seconds countdown; otherwise it shows a
 * static thumbnail. Likes and deletions are Ion POST requests whose callbacks update the list and
 * call notifyDataSetChanged. Taps pass data to other screens through Intent extras, Prefs and
 * static Constants fields, all set before the activity starts.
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

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.viewHolder> {
    private Context mContext;
    private ArrayList<MyFavVideoList> arrVideoList;
    private int mResource;
     /**
      * Playback position in milliseconds saved when the sound is toggled, so the row can resume
      * there after the full rebind. It is shared by all holders, not kept per row.
      */
     long lastVideoPlayingPosition;
     /**
      * Set by the sound toggle just before notifyDataSetChanged. The next play() on any holder
      * reads it, seeks to lastVideoPlayingPosition and clears it.
      */
     boolean IsNotify = false;

    public MyVideoListAdapter(Context context, int resource, ArrayList<MyFavVideoList> arrList) {
        mContext = context;
        this.arrVideoList = arrList;
        mResource = resource;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        final MyFavVideoList rowVideo = arrVideoList.get(position);

        // Looked up on every bind because the sound icon mirrors the current system music-stream
        // state, not a value stored in the row.
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (rowVideo != null) {

            holder.cardContainer.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_transformation));

            holder.mTvVideoTitle.setText(rowVideo.getTitle());
            holder.mTvVideoTime.setText(rowVideo.getTime() + " " + mContext.getString(R.string.secs));
            holder.mTvVideoLikes.setText(rowVideo.getLikeCount());

            // The last row never autoplays. For example, with 5 videos, position 4 always gets the
            // static thumbnail layout even when autoplay is on.
            if (Prefs.getBoolean("IS_VIDEO_AUTOPLAY",false) && (position != arrVideoList.size()-1)) {

                holder.mAutoPlay.setVisibility(View.VISIBLE);
                holder.mRlNotPlay.setVisibility(View.GONE);

                // In autoplay mode the thumbnail covers the player until play() hides it, so its
                // corners are left square here. The static thumbnail below gets rounded top
                // corners instead.
                holder.mIvVideoThumb.setCornerRadiiDP(0, 0, 0, 0);

                Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb())
                        .transform(new RoundedTransformation(5, 0)).into(holder.mIvVideoThumb);

                // Stores the Uri and order that initialize() later hands to a new
                // ExoPlayerViewHelper. If the holder already has a helper, that helper keeps the
                // Uri it was created with until release() clears it.
                holder.bind(Uri.parse(ServerConnection.video_url + rowVideo.getVideoFile()), position);
                // From API 23 the icon follows the real stream mute state. Older versions keep
                // their own IS_MUTE flag in Prefs, because isStreamMute is not available there.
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
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                                // ADJUST_UNMUTE and ADJUST_MUTE require API 23, which the version
                                // check above guarantees.
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                            } else {
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                            }
                        } else {
                            if (Prefs.getBoolean("IS_MUTE", false)) {
                                Prefs.putBoolean("IS_MUTE", false);
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_on);
                                // Unmuting on older versions restores half the maximum volume, not
                                // the earlier level. For example, a maximum of 15 gives 15 / 2 =
                                // 7.
                                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume / 2, 0);

                            } else {
                                holder.mIvBtnSoundOnOff.setImageResource(R.drawable.sound_off);
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                Prefs.putBoolean("IS_MUTE", true);
                            }
                        }

                        // The position is captured before the rebind, because notifyDataSetChanged
                        // makes Toro pause and restart players. Without it the video would restart
                        // from the beginning after every toggle.
                        lastVideoPlayingPosition = holder.playerView.getPlayer() != null ? holder.playerView.getPlayer().getContentPosition() : 0;
                        IsNotify = true;
                        // Rebinds every row so that each sound icon reflects the new mute state.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.mAutoPlay.setVisibility(View.GONE);
                holder.mRlNotPlay.setVisibility(View.VISIBLE);
                holder.mIvVideoThumbNotPlay.setCornerRadiiDP(6, 6, 0, 0);

                Picasso.with(mContext).load(ServerConnection.video_url + rowVideo.getVideoThumb())
                        .transform(new RoundedTransformation(5, 0)).into(holder.mIvVideoThumbNotPlay);

            }

            // The remove icon appears only on videos whose owner id equals the logged-in user_id
            // stored in Prefs. An empty stored id matches only rows with an empty owner id.
            if (rowVideo.getuserId().equals(Prefs.getString("user_id", ""))) {
                holder.mIvVideoRemove.setVisibility(View.VISIBLE);
            } else {
                holder.mIvVideoRemove.setVisibility(View.GONE);
            }
        }

        // The like icon is blue only when the server flag is exactly the string "1".
        if (rowVideo.getIsLiked().equals("1"))

        {
            Picasso.with(mContext).load(R.drawable.like_blue).into(holder.mIvBtnLike);
        }

        else

        {
            Picasso.with(mContext).load(R.drawable.like_gray).into(holder.mIvBtnLike);
        }

        holder.mIvBtnLike.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                // An empty stored user_id means no login, so a dialog is shown instead of sending
                // a request.
                if (Prefs.getString("user_id", "").equals("")) {
                    Constants.show_custom_dialog(mContext, mContext.getResources().getString(R.string.login_required));
                } else {
                    // likeVideo reads the video id from this static field when it builds the
                    // request, so the field must be set first.
                    Constants.video_id = rowVideo.getVideoId();
                    likeVideo(position, 1);
                }

            }
        });

        // Returning true from onTouch consumes every touch on the player view. A tap there
        // therefore opens the full-screen player through the gesture detector and never reaches
        // the row's click listener.
        holder.playerView.setOnTouchListener(new View.OnTouchListener()

        {
            private GestureDetector gestureDetector = new GestureDetector(mContext,
                    new GestureDetector.SimpleOnGestureListener()

                    {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {

                            if(Utils.isConnectingToInternet(mContext)) {

                                // Full-screen playback starts from the beginning. The title, file
                                // name and rating travel as Intent extras.
                                Constants.current_video_position = 0;
                                Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                                intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                                intent.putExtra("video_file", (arrVideoList.get(position).getVideoFile()));
                                intent.putExtra("rating", (arrVideoList.get(position).getGiven_rating()));
                                mContext.startActivity(intent);
                            }
                            // The full-screen activity starts on the same single tap that the base
                            // class then reports.
                            return super.onSingleTapUp(e);
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return super.onDoubleTap(e);
                        }

                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }

        });

        holder.mIvVideoRemove.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
                builder.setMessage(mContext.getString(R.string.are_you_sure_you_want_to_delete_this_video));

                builder.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener()

                {
                    public void onClick(DialogInterface dialog, int which) {

                        // Login is checked again when Yes is pressed. Only then is the video id
                        // copied into Constants for VideoDelete to send.
                        if (Prefs.getString("user_id", "").equals("")) {
                            Constants.show_custom_dialog
                                    (mContext, mContext.getString(R.string.please_login_first));
                        } else {
                            Constants.video_id = rowVideo.getVideoId();
                            VideoDelete(position);
                        }
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener()

                {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                // VideoDetailActivity gets no extras. The position, share URL, id, title and owner
                // id are written into static Constants fields just before it starts.
                if (Utils.isConnectingToInternet(mContext))
                {
                    Constants.current_video_position = position;
                    Constants.share_video_url = ServerConnection.video_url + rowVideo.video_file;
                    Constants.video_id = rowVideo.getVideoId();
                    Constants.video_title = rowVideo.getTitle();
                    Constants.current_video_user_id = rowVideo.getuserId();

                    mContext.startActivity(new Intent(mContext, VideoDetailActivity.class));
                }
            }
        });

        holder.mIvVideoPlay.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                if (Utils.isConnectingToInternet(mContext)) {

                    Constants.current_video_position = 0;
                    Intent intent = new Intent(mContext, FullScreenVideoPlayer.class);
                    intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                    intent.putExtra("video_file", (arrVideoList.get(position).getVideoFile()));
                    intent.putExtra("rating", (arrVideoList.get(position).getGiven_rating()));
                    // Besides the extras, the title and full thumbnail URL are saved in Prefs, so
                    // they outlive this adapter.
                    Prefs.putString("video_title",rowVideo.getTitle());
                    Prefs.putString("video_thumb",ServerConnection.video_url+rowVideo.getVideo_thumb());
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
     * Implements ToroPlayer so the Container can drive playback for this row. initialize needs
     * mediaUri to be set by bind beforehand, and play and pause start and stop the countdown
     * runnables on the holder's handler.
     */
    public class viewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

        /**
         * Text view in the autoplay layout where the countdown writes the seconds remaining.
         */
        TextView videoTime;
        public TextView mTvVideoTitle, mTvVideoTime, mTvVideoLikes;
        ImageButton mIvBtnSoundOnOff;
        public ImageButton mIvBtnLike;
        public ImageView mIvVideoPlay;
        public SelectableRoundedImageView mIvVideoThumb, mIvVideoThumbNotPlay;
        RelativeLayout mRlNotPlay;
        FrameLayout mAutoPlay;
        ProgressBar mPbExoplayer;
        SimpleExoPlayerView playerView;
        public ImageView mIvVideoRemove;
        public CardView cardContainer;

        /**
         * One handler per holder runs the thumbnail-hiding, countdown and restart runnables.
         * pause() cancels the countdown and restart runnables.
         */
        Handler handler = new Handler();

        public viewHolder(View v) {
            super(v);
            mIvVideoPlay = v.findViewById(R.id.ivVideoPlay);
            mRlNotPlay = v.findViewById(R.id.rlNotPlay);
            mAutoPlay = v.findViewById(R.id.autoPlay);
            videoTime = v.findViewById(R.id.second_video);
            playerView = v.findViewById(R.id.player);
            mPbExoplayer = v.findViewById(R.id.pbExoplayer);

            mTvVideoTitle = v.findViewById(R.id.tvVideoTitle);
            mTvVideoTime = v.findViewById(R.id.tvVideoTime);
            mTvVideoLikes = v.findViewById(R.id.tvLikeCount);

            mIvVideoThumb = v.findViewById(R.id.ivVideoThumb);
            mIvVideoThumbNotPlay = v.findViewById(R.id.ivVideoThumbNotPlay);

            mIvBtnSoundOnOff = v.findViewById(R.id.ivBtnSoundOnOff);
            mIvBtnLike = v.findViewById(R.id.ivbtnLike);
            mIvVideoRemove = v.findViewById(R.id.ivdeletevideo);
            cardContainer = v.findViewById(R.id.cardContainer);
        }

        ExoPlayerViewHelper helper;
        Uri mediaUri;
        PlaybackInfo playbackInfo;
        Container container;
        /**
         * Order recorded by bind. Toro reads getPlayerOrder, which returns the adapter position
         * instead.
         */
        int position;

        void bind(Uri media, int order) {
            mediaUri = media;
            position = order;
        }

        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // If there is no PlaybackInfo to begin with, create a new object.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            // Save state
            this.container = container;
            this.playbackInfo = playbackInfo;

            // The helper is built only once per holder, with the Uri current at that moment. Later
            // initialize calls reuse it until release() sets it back to null.
            if (helper == null) {
                // Creates an Helper to help us manage/control the player
                // a media Uri is also required for setting up what to be played.
                helper = new ExoPlayerViewHelper(container, this, mediaUri);
            }

            helper.initialize(container, playbackInfo);

            // The progress bar is shown here while the player is still loading, and play() hides
            // it.
            if (playerView.getPlayer().isLoading()) {
                mPbExoplayer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void play() {

            mPbExoplayer.setVisibility(View.GONE);
            if (helper != null) {
                // Begin playback
                helper.play();
            }

            // After a sound toggle the thumbnail is hidden at once and playback jumps back to the
            // saved position. On a normal start the thumbnail stays for one second so the first
            // frame has time to render.
            if(IsNotify)
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        mIvVideoThumb.setVisibility(View.GONE);
                    }
                }, 0);

                IsNotify = false;
                playerView.getPlayer().seekTo(lastVideoPlayingPosition);

            }else{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        mIvVideoThumb.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            // Starts the countdown right away. It then reschedules itself every second.
            handler.postDelayed(countdown, 0);
        }

        // Shows the remaining seconds each second and restarts the video once it has ended
        Runnable countdown = new Runnable() {
            @Override
            public void run() {
                // Converts milliseconds to whole seconds. For example, a 45000 ms video at 12000
                // ms gives total 45 and seconds 12, so 33 remain and the label shows "00:33". At
                // position 0 the full duration is used.
                int seconds = (int) ((playerView.getPlayer().getCurrentPosition() / 1000));
                int total = (int) (playerView.getPlayer().getDuration() / 1000);
                if (seconds != 0)
                    total = total - seconds;
                // Values under 10 get a leading zero, such as "00:05". Anything over 60 seconds
                // clears the label, and exactly 60 shows "00:60".
                if (total < 10) {
                    videoTime.setText("00:0" + total);
                } else if (total > 60) {
                    videoTime.setText("");
                } else {
                    videoTime.setText("00:" + total);
                }

                // Once zero seconds remain, the countdown stops and the restart runs 500 ms later.
                // Otherwise the countdown checks again after one second.
                if (total == 0) {
                    handler.removeCallbacks(countdown);
                    handler.postDelayed(videoPlay, 500);
                } else handler.postDelayed(countdown, 1000);
            }
        };

        Runnable videoPlay = new Runnable() {
            @Override
            public void run() {
                try {
                    // Rebinds this holder's current adapter position to the same video and rebinds
                    // all rows, which lets Toro start the player again. If the position is not a
                    // valid index, the exception is caught and nothing restarts.
                    bind(Uri.parse(ServerConnection.video_url + arrVideoList.get(getPlayerOrder()).getVideo_file()), getPlayerOrder());
                    notifyDataSetChanged();
                    handler.removeCallbacks(videoPlay);
                }catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public void pause() {
            if (helper != null) {
                // Pause playback
                helper.pause();
            }

            // The thumbnail covers the paused player again, and both the pending countdown and the
            // restart are cancelled.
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
            // Releasing drops the helper, so the next initialize creates a new one from the Uri
            // current at that time.
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // A row asks to play only when at least 85 percent of its player view is visible in
            // the parent.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }
    }

    public void VideoDelete(final int pos) {
        if (Utils.isConnectingToInternet(mContext)) {
            // The item itself is kept, not the position, because rows may shift while the request
            // runs.
            final MyFavVideoList video = arrVideoList.get(pos);

            Ion.with(mContext)
                    .load("POST", ServerConnection.video_delete)
                    .setBodyParameter("video_id", Constants.video_id)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            // On a network error the dialog is shown and the handler still runs.
                            // It ignores a null response.
                            if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                            // The index is looked up again when the response arrives, so the
                            // removal targets wherever the video sits in the list by then.
                            handleResponcedelete(response, arrVideoList.indexOf(video));
                        }
                    });
        }
    }

    public void handleResponcedelete(String response, int pos) {
        if (response != null) {

            try {

                // Both outcomes show the server's message. The row is removed only when success is
                // "yes", and a missing field or invalid JSON shows the server-error dialog
                // instead.
                String success = new JSONObject(response).getString("success");
                if (success.equals("yes")) {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, message);
                } else {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, message);
                }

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

    public void likeVideo(final int pos,int like_type) {

        try {

            if (Utils.isConnectingToInternet(mContext)) {

                // The type parameter is sent as text, for example "1" for the like sent from the
                // like button.
                Ion.with(mContext)
                        .load("POST", ServerConnection.video_like)
                        .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                        .setBodyParameter("video_id", Constants.video_id)
                        .setBodyParameter("type",""+like_type)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                                handleResponce(result,pos);
                            }
                        });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleResponce(String response,int pos)
    {
        if (response != null) {


            try {
                String success = new JSONObject(response).getString("success");
                if (success.equals("yes")) {

                   // The like count is stored as a string and is incremented locally rather than
                   // read back from the server. For example, "12" becomes "13". A non-numeric
                   // count throws and ends up in the server-error dialog.
                   int likecnt =  Integer.parseInt(arrVideoList.get(pos).getLikeCount());

                    arrVideoList.get(pos).setLikecount(String.valueOf(likecnt+1));
                    arrVideoList.get(pos).setIsLiked("1");

                    // The liked video's id is also recorded in the static Constants.likeVideoList,
                    // which is shared beyond this adapter.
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
}
