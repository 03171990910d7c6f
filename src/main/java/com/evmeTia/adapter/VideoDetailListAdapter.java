/*
 * Binds VideoList rows into cards with title, duration and a thumbnail rounded on all corners. The
 * play button starts FullScreenVideoPlayer directly, passing the row's title, file and rating as
 * extras, and saves the title and thumbnail URL in Prefs. Tapping anywhere else on the row saves
 * only the thumbnail URL and hands the position to the OnRecyclerViewItemClick callback, which
 * leaves navigation to that listener's owner.
 */
package com.evmeTia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.FullScreenVideoPlayer;
import com.evmeTia.model.VideoList;
import com.evmeTia.transformation.RoundedTransformation;
import com.evmeTia.views.OnRecyclerViewItemClick;
import com.evmeTia.views.SelectableRoundedImageView;

import java.util.ArrayList;

public class VideoDetailListAdapter extends RecyclerView.Adapter<VideoDetailListAdapter.viewHolder> {
    private ArrayList<VideoList> arrVideoList;
    private int mResource;
    private Context mContext;
    /**
     * Receives whole-row taps only; the play button does not go through it.
     */
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public VideoDetailListAdapter(Context mContext, int mResource, ArrayList<VideoList> arrVideoList, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.mContext = mContext;
        this.arrVideoList = arrVideoList;
        this.mResource = mResource;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mResource, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        final VideoList rowVideo = arrVideoList.get(position);
        if (rowVideo != null) {
            holder.videoHead.setText(rowVideo.getTitle());
            // Same duration format as the other video list: the time value, a space, then the secs
            // string.
            holder.videoTime.setText(rowVideo.getTime() + " " + mContext.getString(R.string.secs));
            Picasso.with(mContext)
                    .load(ServerConnection.video_url + rowVideo.getVideoThumb())
                    .transform(new RoundedTransformation(5, 0)).into(holder.videoThumb);
            // Rounds all four corners of the thumbnail view by 5dp.
            holder.videoThumb.setCornerRadiiDP(5, 5, 5, 5);
        }

        /**
         * on video play click---------
         */
        holder.ivBtnVideoPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the tap is ignored without any message.
                if (Utils.isConnectingToInternet(mContext)) {
                    // Resets the shared position to 0 before the player opens.
                    Constants.current_video_position = 0;

                    Intent i = new Intent(mContext, FullScreenVideoPlayer.class);
                    // The extras read the list again at the bound position, while the Prefs values
                    // below come from rowVideo as captured at bind time.
                    i.putExtra("video_title", arrVideoList.get(position).getTitle());
                    i.putExtra("video_file", arrVideoList.get(position).getVideoFile());
                    i.putExtra("rating", arrVideoList.get(position).getGiven_rating());

                    Prefs.putString("video_title", rowVideo.getTitle());
                    // Only the thumbnail gets the server base prefixed, so a full URL is saved;
                    // the title is stored as is.
                    Prefs.putString("video_thumb", ServerConnection.video_url + rowVideo.getVideo_thumb());
                    mContext.startActivity(i);
                }
            }
        });

        /**
         * on whole item click---------
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the listener has to look the row up itself; the
                // thumbnail URL is saved after the callback returns.
                onRecyclerViewItemClick.onViewClick(position);
                Prefs.putString("video_thumb", ServerConnection.video_url + rowVideo.getVideo_thumb());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrVideoList.size();
    }

    /**
     * Caches one row's views; the inflated layout must contain title_video, tvVideoTime,
     * video_thumb and ivBtnVideoPlayPause.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView videoHead, videoTime;
        public SelectableRoundedImageView videoThumb;
        public ImageButton ivBtnVideoPlayPause;

        public viewHolder(View v) {
            super(v);
            videoHead = v.findViewById(R.id.title_video);
            videoTime = v.findViewById(R.id.tvVideoTime);
            videoThumb = v.findViewById(R.id.video_thumb);
            ivBtnVideoPlayPause = v.findViewById(R.id.ivBtnVideoPlayPause);
        }
    }
}
