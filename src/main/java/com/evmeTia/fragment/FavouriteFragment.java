/*
 * Shows the signed-in user's favourite videos in a list. onCreateView binds views, sets up the
 * shared MainActivity toolbar and back handling according to the isFromProfile argument, and sets
 * Constants.isrefresh so the following onResume calls refresh. refresh clears the list and, when
 * online, getList posts device_type and the stored user_id while a shimmer placeholder replaces
 * the list; the Ion callback passes the reply to handleResponse, which appends parsed
 * MyFavVideoList items to allVideoList and notifies the adapter built on that list.
 */
package com.evmeTia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.adapter.FavVideoListAdapter;
import com.evmeTia.model.MyFavVideoList;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteFragment extends Fragment {
    @BindView(R.id.rvVideosList)
    public Container mRvVideoList;
    @BindView(R.id.tvNoVideo)
    TextView mTvNoVideo;
    LinearLayoutManager mLayoutManager;
    private FavVideoListAdapter adapter;
    private ArrayList<MyFavVideoList> allVideoList;
    private View view;
    /**
     * Points to the most recently constructed FavouriteFragment, since every constructor call
     * overwrites it.
     */
    public static FavouriteFragment instance;
    private ShimmerFrameLayout shimmerViewContainer;
    boolean isFromProfile = false;
    Unbinder unbinder;

    public FavouriteFragment() {
        instance = this;
    }

    /**
     * Creates a fragment only when none has been constructed yet; otherwise returns the latest
     * one.
     */
    public synchronized static FavouriteFragment getInstance() {
        if (instance == null) {
            instance = new FavouriteFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_video_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        shimmerViewContainer = view.findViewById(R.id.shimmerViewContainer);
        allVideoList = new ArrayList<>();
        // Global flag read by onResume; setting it here makes the first resume after each view
        // creation reload the list.
        Constants.isrefresh = true;
        if (getArguments() != null) {
            isFromProfile = getArguments().getBoolean("isFromProfile", false);
        }
        // Opened from the profile screen the toolbar shows a back button; otherwise it shows the
        // menu button.
        if (isFromProfile) {
            MainActivity.getInstance().mIvBtnMenu.setVisibility(View.GONE);
            MainActivity.getInstance().mIvBtnBack.setVisibility(View.VISIBLE);
        } else {
            MainActivity.getInstance().mIvBtnBack.setVisibility(View.GONE);
            MainActivity.getInstance().mIvBtnMenu.setVisibility(View.VISIBLE);
        }
        MainActivity.getInstance().mRlMenuView.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvTitle.setText(getString(R.string.favourites));
        adapter = new FavVideoListAdapter(getActivity(), R.layout.row_detail_video, allVideoList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvVideoList.setLayoutManager(mLayoutManager);
        mRvVideoList.setAdapter(adapter);
        // Replaces the shared toolbar back button's listener while this screen is shown; it opens
        // a new ProfileFragment.
        MainActivity.getInstance().mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().loadFragment(new ProfileFragment());
            }
        });
        view.setFocusableInTouchMode(true);
        // The root view must be focusable and focused to receive the key events the listener below
        // handles.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back returns to a new ProfileFragment when opened from the profile, otherwise
                // defers to the activity; returning true consumes the key either way, while other
                // keys pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isFromProfile) {
                        MainActivity.getInstance().loadFragment(new ProfileFragment());
                    } else {
                        MainActivity.getInstance().onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Get videolist
     */
    public void getList() {
        // The list stays hidden and the shimmer runs until the callback has parsed the reply.
        mRvVideoList.setVisibility(View.GONE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();
        Ion.with(getActivity())
                .load("POST", ServerConnection.favourite_video_list)
                .setBodyParameter("device_type", Constants.device_type)
                .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // unbind nulls mRvVideoList, so a reply arriving after the view is
                        // destroyed is ignored.
                        if (mRvVideoList == null) return;
                        handleResponse(result);
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        mRvVideoList.setVisibility(View.VISIBLE);
                    }
                });
    }

    /*
     * Handle Response
     * */
    public void handleResponse(String result) {
        // a failed request delivers no body
        if (result == null) {
            Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
            return;
        }
        try {
            // Only success equal to yes fills the list; data is itself a JSON array string parsed
            // a second time. Any other value shows the empty-list label.
            if (new JSONObject(result).getString("success").equals("yes")) {
                String data = new JSONObject(result).getString("data");
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    // Title, description, thumbnail and file values pass through Html.fromHtml so
                    // markup and entities become plain text; the other fields are used as sent.
                    String title = Html.fromHtml(jsonObject.getString("title")).toString();
                    String description = Html.fromHtml(jsonObject.getString("description")).toString();
                    String videoThumb = Html.fromHtml(jsonObject.getString("video_thumb")).toString();
                    String videoFile = Html.fromHtml(jsonObject.getString("video_file")).toString();
                    String likecount = jsonObject.getString("likecount");
                    String unlikecount = jsonObject.getString("unlikecount");
                    String user_id = jsonObject.getString("user_id");
                    String rating = jsonObject.getString("rating");
                    String time = jsonObject.getString("time");
                    String likeStatus = jsonObject.getString("like_status");
                    // given_rating is optional and defaults to an empty string; every other key is
                    // required, and a missing one throws JSONException, caught below with a
                    // server_error dialog.
                    String given_rating = "";
                    if (jsonObject.has("given_rating")) {
                        given_rating = jsonObject.getString("given_rating");
                    }
                    allVideoList.add(new MyFavVideoList(id, title, description, videoThumb, user_id, videoFile, likecount, unlikecount, rating, time, likeStatus, given_rating));
                }
            } else {
                mTvNoVideo.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
        }
    }

    public void refresh() {
        // Clearing first keeps a reload from appending a second copy of every item; offline, the
        // list stays empty and no request is made.
        allVideoList.clear();
        mTvNoVideo.setVisibility(View.GONE);
        if (Utils.isConnectingToInternet(getActivity())) {
            getList();
        }
    }

    @Override
    public void onResume() {
        // Reload happens only when the flag is set, then the flag is reset: a new view reloads on
        // its first resume, while resuming again later, for example after another activity closes,
        // keeps the current list.
        if (Constants.isrefresh) {
            refresh();
        }
        Constants.isrefresh = false;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
