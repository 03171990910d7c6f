/*
 * Shows a list of apps in a RecyclerView. Each row is inflated from the layout resource passed in,
 * takes the app name as its title, and gets an image that Picasso fetches from the server's
 * more-app base URL plus the row's image name. Row taps go back to the caller's callback as a list
 * position, but only while the device reports an internet connection.
 */
package com.evmeTia.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.model.MoreAppList;
import com.evmeTia.views.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class MoreAppListAdapter extends RecyclerView.Adapter<MoreAppListAdapter.viewHolder> {

    private Context mContext;
    private ArrayList<MoreAppList> arrAppList;
    /**
     * Layout resource id inflated for every row. It must contain views with the ids tvAppTitle,
     * ivAppImage and cardContainer, which the holder looks up.
     */
    private int mResource;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    /**
     * The list is kept by reference, so a caller that changes it afterwards must notify the
     * adapter itself.
     */
    public MoreAppListAdapter(Context context, int resource, ArrayList<MoreAppList> arrList,
                              OnRecyclerViewItemClick onRecyclerViewItemClick) {
        mContext = context;
        this.arrAppList = arrList;
        mResource = resource;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {

        final MoreAppList rowApp = arrAppList.get(position);
        // A null entry leaves the recycled row's previous title and image in place, but the row
        // still gets a click listener below.
        if (rowApp != null) {

            holder.cardContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.more_list_animation));
            holder.mTvAppTitle.setText(rowApp.getName());

            // The image is scaled to 100 by 100 pixels. The loader drawable is shown both while
            // loading and when the load fails.
            Picasso.with(mContext).load(ServerConnection.MORE_APP_BASE_URL + rowApp.getImage()).resize(100,100)
                    .placeholder(R.drawable.loader).error(R.drawable.loader)
                    .into(holder.mIvAppImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.isConnectingToInternet(mContext))
                {
                    // Only the bound position is passed, so the caller looks the item up in its
                    // own list.
                    onRecyclerViewItemClick.onViewClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrAppList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        public TextView mTvAppTitle;
        public ImageView mIvAppImage;
        public CardView cardContainer;

        public viewHolder(View v) {
            super(v);
            mTvAppTitle = v.findViewById(R.id.tvAppTitle);
            mIvAppImage = v.findViewById(R.id.ivAppImage);
            cardContainer = v.findViewById(R.id.cardContainer);
        }
    }
}
