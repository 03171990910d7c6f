/*
 * Shows the videos listed by the server for the stored user_id, and adjusts the main activity's
 * header for this screen. onCreateView reads the isFromProfile argument to choose between a back
 * button and the menu button, and sets up the adapter over one shared list. It then takes over the
 * back key and calls getList only when online. getList posts form fields and passes the reply to
 * handleResponse, which fills the list, shows the empty message when nothing was added, and
 * refreshes the adapter. Unbinding in onDestroyView nulls mRvVideoList, which the callback checks
 * before touching any view.
 */
package com.evmeTia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.evmeTia.adapter.MyVideoListAdapter;
import com.evmeTia.model.MyFavVideoList;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVideoFragment extends Fragment {

    private ArrayList<MyFavVideoList> allVideoList;
    private MyVideoListAdapter mVideoAdapter;
    private View view;
    @BindView(R.id.rvVideos)
    Container mRvVideoList;
    @BindView(R.id.tvNoVideo)
    TextView mTvNoVideo;
    private ShimmerFrameLayout shimmerViewContainer;
    Unbinder unbinder;
    /**
     * True when the arguments say the screen was opened from the profile. It decides both the
     * header buttons and where the back key leads.
     */
    boolean isFromProfile = false;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        view = mInflater.inflate(R.layout.fragment_my_video_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        shimmerViewContainer = view.findViewById(R.id.shimmerViewContainer);
        allVideoList = new ArrayList<>();

        if (getArguments() != null) {
            isFromProfile = getArguments().getBoolean("isFromProfile", false);
        }

        if (isFromProfile) {
            // Arriving from the profile hides the menu button and shows back, and otherwise the
            // reverse.
            MainActivity.getInstance().mIvBtnMenu.setVisibility(View.GONE);
            MainActivity.getInstance().mIvBtnBack.setVisibility(View.VISIBLE);

        } else {
            MainActivity.getInstance().mIvBtnBack.setVisibility(View.GONE);
            MainActivity.getInstance().mIvBtnMenu.setVisibility(View.VISIBLE);
        }
        MainActivity.getInstance().mRlMenuView.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvTitle.setText(getString(R.string.my_videos));
        mVideoAdapter = new MyVideoListAdapter(getActivity(), R.layout.row_my_video, allVideoList);
        mRvVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvVideoList.setItemAnimator(new DefaultItemAnimator());
        mRvVideoList.setAdapter(mVideoAdapter);

        MainActivity.getInstance().mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button always loads a new ProfileFragment, whichever way this
                // screen was opened.
                MainActivity.getInstance().loadFragment(new ProfileFragment());
            }
        });

        // The root view must be focusable and focused to receive key events, or the back key
        // listener below would not get them.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isFromProfile) {
                        MainActivity.getInstance().loadFragment(new ProfileFragment());
                    } else {
                        // When the screen was not opened from the profile, back is handed to the
                        // activity's own back handling.
                        MainActivity.getInstance().onBackPressed();

                    }

                    // Consuming the back key keeps the default handling from also running.
                    return true;
                }
                return false;
            }
        });


        if (Utils.isConnectingToInternet(getActivity()))
            getList();


        return view;
    }

    public void getList() {
        mRvVideoList.setVisibility(View.GONE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();
        Ion.with(getActivity())
                .load("POST", ServerConnection.video_list)
                .setBodyParameter("type", "3")
                .setBodyParameter("device_type", Constants.device_type)
                .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                .setBodyParameter("video_id", "")
                .setBodyParameter("logged_id", Prefs.getString("user_id", ""))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // This is null after onDestroyView unbinds the views, so a reply arriving
                        // later is ignored.
                        if (mRvVideoList == null) return;
                        handleResponse(result);
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        mRvVideoList.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void handleResponse(String mData) {
        if (mData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(mData);
                String mStrSuccess = mJsonObject.getString("success");
                if (mStrSuccess.equals("yes")) {
                    // data is read as a string, so an array arrives as its JSON text and is parsed
                    // again below. An empty string means there are no videos.
                    String mStrVideoList = new JSONObject(mData).getString("data");
                    if (!mStrVideoList.equals("")) {
                        JSONArray array = new JSONArray(mStrVideoList);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj = array.getJSONObject(i);

                            String id = jobj.getString("id");
                            // Html.fromHtml decodes HTML entities and tags in these text fields,
                            // for example &amp; becomes &.
                            String title = Html.fromHtml(jobj.getString("title")).toString();
                            String desc = Html.fromHtml(jobj.getString("description")).toString();
                            String thumb = Html.fromHtml(jobj.getString("video_thumb")).toString();
                            String videoFile = Html.fromHtml(jobj.getString("video_file")).toString();
                            String likecount = jobj.getString("likecount");
                            String unlikecount = jobj.getString("unlikecount");
                            String user_id = jobj.getString("user_id");
                            String rating = jobj.getString("rating");
                            String time = jobj.getString("time");
                            String like_status = jobj.getString("like_status");
                            String given_rating = jobj.getString("given_rating");

                            allVideoList.add(new MyFavVideoList(id, title, desc, thumb, user_id, videoFile, likecount, unlikecount, rating, time, like_status, given_rating));
                        }
                    } else {
                        mTvNoVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvNoVideo.setVisibility(View.VISIBLE);
                }

                // Covers a data array that is present but empty. With "[]" the loop adds nothing,
                // size stays 0 and the empty message shows.
                if (allVideoList.size() == 0) {
                    mTvNoVideo.setVisibility(View.VISIBLE);
                }
                // Runs on every reply that parses, so the adapter reflects whatever was appended.
                mVideoAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or missing key ends here. Rows parsed before the failure stay
                // in the list, but the adapter is not refreshed.
                Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
            }
        } else {
            // A null body is reported as a connection problem rather than as a server error.
            Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
