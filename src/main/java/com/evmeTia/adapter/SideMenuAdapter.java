/*
 * Draws side menu rows from SideMenuItemModel entries and highlights one of them. The selected
 * index lives in Prefs under side_menu_selected_position, so the highlight outlasts the adapter
 * itself. A click writes the new index there, asks for every row to be redrawn and then passes the
 * position to the OnRecyclerViewItemClick listener.
 */
package com.evmeTia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.R;
import com.evmeTia.model.SideMenuItemModel;
import com.evmeTia.views.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.viewHolder> {
    private ArrayList<SideMenuItemModel> arrSideMenu;
    private Context mContext;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;
    private int rowIndex = 0;

    public SideMenuAdapter(Context mContext, ArrayList<SideMenuItemModel> arrSideMenu, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.mContext = mContext;
        this.arrSideMenu = arrSideMenu;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public SideMenuAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_side_menu, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        holder.mTvName.setText(arrSideMenu.get(position).getMenuName());
        holder.mIvMenuIcon.setImageResource(arrSideMenu.get(position).getMenuImage());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowIndex = position;

                // Saving before notifyDataSetChanged matters: binding reads the index from Prefs,
                // so the old row loses its highlight and the new one gains it in the same redraw.
                Prefs.putInt("side_menu_selected_position", rowIndex);
                notifyDataSetChanged();

                // The callback gets the position captured when this row was bound.
                onRecyclerViewItemClick.onViewClick(position);
            }
        });

        // With nothing stored, the default is 0, so the first row starts out highlighted.
        if (Prefs.getInt("side_menu_selected_position", 0) == position) {
            holder.llMenuRow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.side_menu_selected));
            holder.mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.mIvMenuIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.llMenuRow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.side_menu_not_selected));
            holder.mTvName.setTextColor(holder.textColors);
            holder.mIvMenuIcon.clearColorFilter();
        }
    }

    @Override
    public int getItemCount() {
        return arrSideMenu.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvMenuIcon;
        public TextView mTvName;
        public LinearLayout llMenuRow;
        /**
         * Captured from the layout when the holder is created, before any bind can turn the text
         * white, so unselected rows can go back to these colors.
         */
        ColorStateList textColors;

        public viewHolder(View v) {
            super(v);
            mIvMenuIcon = v.findViewById(R.id.ivMenu);
            mTvName = v.findViewById(R.id.tvName);
            llMenuRow = v.findViewById(R.id.llMenuRow);
            textColors = mTvName.getTextColors();
        }
    }
}
