/*
 * Binds a list of VideoList rows into cards showing title, duration, like count and a rounded
 * thumbnail, and gives each row three touch targets. The like button checks for a stored user id,
 * copies the row's video id into the shared Constants.video_id and calls likeVideo. likeVideo
 * posts that id with Ion and passes the reply to handleResponce, which on success raises the row's
 * count, marks it liked, records the id in Constants.likeVideoList and redraws the list. Tapping
 * the row stores its details in static Constants fields before opening VideoDetailActivity, and
 * the play icon opens FullScreenVideoPlayer with intent extras plus two Prefs values.
 */
package com.evmeTia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.evmeTia.model.VideoList;
import com.evmeTia.transformation.RoundedTransformation;
import com.evmeTia.views.SelectableRoundedImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class OtherUserVideoListAdapter extends RecyclerView.Adapter<OtherUserVideoListAdapter.viewHolder> {

    /**
     * The caller's list is kept by reference, and handleResponce changes its items in place, so
     * like updates show up in the caller's list too.
     */
    private ArrayList<VideoList> arrVideoList;
    /**
     * Layout inflated for every row; it must contain each view id that viewHolder looks up.
     */
    private int mResource;
    private Context mContext;

    public OtherUserVideoListAdapter(Context mContext, int mResource, ArrayList<VideoList> arrVideoList)

    {
        this.mContext = mContext;
        this.arrVideoList = arrVideoList;
        this.mResource = mResource;
    }

    @Override
    public OtherUserVideoListAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mResource, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        final VideoList rowVideo = arrVideoList.get(position);
        if (rowVideo != null) {
            holder.mTvVideoTitle.setText(rowVideo.getTitle());
            // The duration label is the raw time value, a space, then the localized secs string,
            // so a time of 30 shows as 30 followed by that word.
            holder.mTvVideoTime.setText(rowVideo.getTime() + " " + mContext.getString(R.string.secs));
            holder.mTvVideoLikes.setText(rowVideo.getLikeCount());
            // Rounds only the two top corners by 6dp; the bottom corners stay square.
            holder.mIvVideoThumb.setCornerRadiiDP(6, 6, 0, 0);

            Picasso.with(mContext)
                    .load(ServerConnection.video_url + rowVideo.getVideoThumb())
                    .transform(new RoundedTransformation(5, 0)).into(holder.mIvVideoThumb);
        }

        // The liked flag is compared with the string 1; any other value, including 0 or empty,
        // shows the gray icon.
        if (rowVideo.getIsLiked().equals("1")) {
            Picasso.with(mContext).load(R.drawable.like_blue).into(holder.mIvBtnLike);
        } else {
            Picasso.with(mContext).load(R.drawable.like_gray).into(holder.mIvBtnLike);
        }

        /**
         * On video like click---------
         */
        holder.mIvBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user_id means no login, so a dialog appears and no request is
                // sent.
                if (Prefs.getString("user_id", "").equals("")) {
                    Constants.show_custom_dialog(mContext, mContext.getResources().getString(R.string.login_required));
                } else {
                    // likeVideo reads the video id from this static field rather than from the
                    // row, so it has to be set before the call.
                    Constants.video_id = rowVideo.getVideoId();
                    // Type 1 is the only value this adapter sends; the position is carried through
                    // to handleResponce so the same row gets updated.
                    likeVideo(position, 1);
                }
            }
        });

        /**
         * on whole item click---------
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(mContext)) {
                    // Stores the row's position, share URL, id, title and owner id in shared
                    // static fields just before VideoDetailActivity starts; each tap overwrites
                    // them.
                    Constants.current_video_position = position;
                    Constants.share_video_url = ServerConnection.video_url + rowVideo.video_file;
                    Constants.video_id = rowVideo.getVideoId();
                    Constants.video_title =rowVideo.getTitle();
                    Constants.current_video_user_id =rowVideo.getuserId();

                    mContext.startActivity(new Intent(mContext, VideoDetailActivity.class));
                }
            }
        });

        /**
         * on video play click---------
         */
        holder.mIvVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(mContext)) {
                    // The position is reset to 0 here, while the row tap stores the real position.
                    Constants.current_video_position = 0;

                    Intent i = new Intent(mContext, FullScreenVideoPlayer.class);
                    i.putExtra("video_title", arrVideoList.get(position).getTitle());
                    i.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                    i.putExtra("rating", arrVideoList.get(position).getGiven_rating());

                    // The title is saved as is, while the thumbnail is saved as a full URL with
                    // the server base prefixed.
                    Prefs.putString("video_title", rowVideo.getTitle());
                    Prefs.putString("video_thumb", ServerConnection.video_url + rowVideo.getVideo_thumb());

                    mContext.startActivity(i);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrVideoList.size();
    }

    /**
     * Holds one row's views, looked up once per inflated layout so that rebinding skips repeated
     * findViewById calls.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView mTvVideoTitle, mTvVideoTime, mTvVideoLikes;
        public SelectableRoundedImageView mIvVideoThumb;
        public ImageButton mIvBtnLike;
        public ImageView mIvVideoPlay;

        public viewHolder(View v) {
            super(v);
            mTvVideoTitle = v.findViewById(R.id.tvVideoTitle);
            mTvVideoTime = v.findViewById(R.id.tvVideoTime);
            mTvVideoLikes = v.findViewById(R.id.tvLikeCount);
            mIvVideoThumb = v.findViewById(R.id.ivVideoThumb);
            mIvBtnLike = v.findViewById(R.id.ivbtnLike);
            mIvVideoPlay = v.findViewById(R.id.ivVideoPlay);
        }
    }

    /**
     * Does nothing when offline; otherwise the POST runs asynchronously and onCompleted later
     * hands the reply to handleResponce. The catch covers only building and starting the request,
     * not the callback.
     */
    public void likeVideo(final int pos, final int type) {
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
                                // A transport error shows the internet message, and handleResponce
                                // is still called, where a null response is ignored.
                                if (e != null) Constants.show_custom_dialog(mContext, mContext.getString(R.string.internet_msg));
                                handleResponce(response, pos);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the server's JSON reply for the given row; a null reply is skipped without any
     * message.
     */
    public void handleResponce(String response, int position) {
        if (response != null) {
            try {
                JSONObject jMain = new JSONObject(response);
                if (jMain.getString("success").equals("yes")) {
                    // On success the count is updated locally rather than fetched again: a stored
                    // count of 12 is parsed and written back as 13.
                    int likeCount = Integer.parseInt(arrVideoList.get(position).getLikeCount());
                    arrVideoList.get(position).setLikecount(String.valueOf(likeCount + 1));
                    arrVideoList.get(position).setIsLiked("1");

                    Constants.likeVideoList.add(arrVideoList.get(position).getVideoId());

                    // Rebinds every row so the icon turns blue and the new count shows.
                    notifyDataSetChanged();
                } else {
                    // Any success value other than yes shows the server's message field; if that
                    // field is missing, the exception lands in the catch below.
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(mContext, message);
                }
            } catch (Exception e) {
                // Malformed JSON or a non-numeric like count ends here with the server error
                // dialog.
                e.printStackTrace();
                Constants.show_custom_dialog(mContext, mContext.getString(R.string.server_error));
            }
        }

    }
}
