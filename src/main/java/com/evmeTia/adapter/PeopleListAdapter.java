/*
 * Shows a list of UserList entries as cards with full name, user name and a circular profile
 * picture, and animates each card when it is bound. Tapping a card stores the user's id in the
 * shared Constants.user_id_detail field and opens UserDetailActivity.
 */
package com.evmeTia.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.UserDetailActivity;
import com.evmeTia.model.UserList;
import com.evmeTia.transformation.CircleTransform;

import java.util.ArrayList;

public class PeopleListAdapter extends RecyclerView.Adapter<PeopleListAdapter.viewHolder> {

    /**
     * Kept by reference, and getItemCount reads its size directly, so changes made by the caller
     * only appear after a notify call.
     */
    ArrayList<UserList> arrPeopleList;
    Context mContext;
    int mResource;

    public PeopleListAdapter(Context mContext, int mResource, ArrayList<UserList> arrPeopleList) {
        this.arrPeopleList = arrPeopleList;
        this.mContext = mContext;
        this.mResource = mResource;
    }

    @Override
    public PeopleListAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mResource, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        final UserList contact = arrPeopleList.get(position);

        if (contact != null) {
            // The animation is attached on every bind, including when a recycled card is reused
            // for another row.
            holder.cardContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.more_list_animation));
            holder.tvName.setText(contact.getFull_name());
            holder.tvUserName.setText(contact.getUser_name());

            // The picture URL is the server base plus the stored path; fit sizes it to the view,
            // user_new shows while loading, and CircleTransform crops it to a circle.
            Picasso.with(mContext).load(ServerConnection.video_url + contact.getProfile_pic()).fit()
                    .placeholder(R.drawable.user_new).transform(new CircleTransform()).into(holder.mIvUserThumb);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Utils.isStringNull reports the id as null, Constants.user_id_detail keeps
                // its earlier value, and the activity starts either way.
                if (!Utils.isStringNull(contact.getUser_id())) {
                    Constants.user_id_detail = contact.getUser_id();
                }

                mContext.startActivity(new Intent(mContext, UserDetailActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrPeopleList.size();
    }

    /**
     * Caches one card's views; the row layout must provide tvName, tvUserName, ivUserThumb and
     * cardContainer.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvUserName;
        public ImageView mIvUserThumb;
        public CardView cardContainer;

        public viewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvUserName = v.findViewById(R.id.tvUserName);
            mIvUserThumb = v.findViewById(R.id.ivUserThumb);
            cardContainer = v.findViewById(R.id.cardContainer);
        }
    }
}
