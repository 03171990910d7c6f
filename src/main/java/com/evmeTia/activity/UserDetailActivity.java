/*
 * Shows another user's profile and the list of that user's posted videos. onCreate binds the
 * views, builds the list adapter, starts the video request and then the profile request, both as
 * Ion POSTs whose callbacks run later. handleResponse fills the header views from the profile
 * JSON, and handleResponseList appends parsed videos to allVideoList and refreshes the adapter.
 * Both requests take the viewed user from Constants.user_id_detail, which must be set before this
 * screen is opened. Callbacks check a bound view for null so they do nothing once onDestroy has
 * unbound the views.
 */
package com.evmeTia.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.adapter.OtherUserVideoListAdapter;
import com.evmeTia.model.VideoList;
import com.evmeTia.transformation.CircleTransform;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity {
    Unbinder unbinder;
    @BindView(R.id.addressUser)
    TextView mTvAddress;

    @BindView(R.id.rvVideos)
    RecyclerView mRvVideos;

    @BindView(R.id.ivUserThumb)
    ImageView mIvUser;

    @BindView(R.id.tvUsername)
    TextView mTvUserName;

    @BindView(R.id.tagline)
    TextView mTvTagLine;

    /**
     * Fields from here on are found with findViewById in Init and are left untouched by unbind.
     */
    private ShimmerFrameLayout shimmerViewContainer;

    private ImageView ivBack;
    private TextView tvHeader, tvIntVideos, tvIntFavorite, tvNoData, tvPostVideo;
    /**
     * Counts are kept exactly as the server sends them and shown without parsing, so no numeric
     * format is enforced.
     */
    private String strVideosCount, strFavoriteCount;
    private OtherUserVideoListAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; handleResponseList appends to it and
     * then notifies the adapter.
     */
    private ArrayList<VideoList> allVideoList;
    private String full_name, tag_line, city, country, image_path;
    /**
     * Copied from Constants.user_id_detail in onCreate and sent as "userid" by getProfile.
     */
    private String user_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches a bound view; a required id missing from the layout
        // makes binding throw.
        unbinder = ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());

        allVideoList = new ArrayList<>();

        // Init must come before videoList, which starts the shimmer found here.
        Init();

        // The adapter is attached before videoList so that the response callback always has an
        // adapter to notify.
        adapter = new OtherUserVideoListAdapter(this, R.layout.row_other_user_video, allVideoList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRvVideos.setLayoutManager(layoutManager);
        mRvVideos.setItemAnimator(new DefaultItemAnimator());
        mRvVideos.setAdapter(adapter);

        videoList();

        // Assigned before getProfile reads it; videoList does not use this field and reads
        // Constants.user_id_detail directly.
        user_id = Constants.user_id_detail;

        // When offline the profile request is skipped and the header views keep their layout
        // defaults.
        if (Utils.isConnectingToInternet(this)) {
            getProfile();
        }
    }

    private void Init() {
        tvNoData = findViewById(R.id.tvNoData);

        ivBack = findViewById(R.id.ivBtnBack);
        tvHeader = findViewById(R.id.tvTitle);

        tvPostVideo = findViewById(R.id.tvPostVideo);
        tvIntVideos = findViewById(R.id.tvIntVideos);
        tvIntFavorite = findViewById(R.id.tvIntFavorite);

        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);

        String strUnderline = getResources().getString(R.string.posted_videos);

        SpannableString spanString = new SpannableString(strUnderline);
        // The span covers index 0 through the full length, so the whole string is underlined.
        spanString.setSpan(new UnderlineSpan(), 0, strUnderline.length(), 0);
        tvPostVideo.setText(spanString);

        SetHeader();
    }

    private void SetHeader() {
        tvHeader.setText(getResources().getString(R.string.menu_profile));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after onBackPressed has already begun closing the screen.
                onBackPressed();
                Utils.hideKeyboard(UserDetailActivity.this);
            }
        });
    }

    private void getProfile() {
        Ion.with(UserDetailActivity.this)
                .load("POST", ServerConnection.profile_url)
                .setBodyParameter("userid", user_id)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // mIvUser is null only after unbind, so a late response for a destroyed
                        // screen is dropped.
                        if (mIvUser == null) return;
                        // The exception is not checked; a failed request reaches handleResponse
                        // with a null result.
                        handleResponse(result);
                    }
                });
    }

    private void handleResponse(String response) {
        if (response != null) {
            try {
                Log.d("Other_User_Details", response);
                String message;
                // A missing "success" key throws JSONException, which the catch below only logs,
                // leaving the views unchanged.
                if (new JSONObject(response).getString("success").equals("yes")) {
                    // "data" is read as a string and parsed again for each field; any missing key
                    // aborts the rest through the catch.
                    String rec_data = new JSONObject(response).getString("data");
                    full_name = new JSONObject(rec_data).getString("full_name");
                    tag_line = new JSONObject(rec_data).getString("tag_line");
                    city = new JSONObject(rec_data).getString("city");
                    country = new JSONObject(rec_data).getString("country");
                    image_path = new JSONObject(rec_data).getString("profile_picture");
                    strVideosCount = new JSONObject(rec_data).getString("videos");
                    strFavoriteCount = new JSONObject(rec_data).getString("favourits");


                } else {
                    // A reply other than "yes" must carry "message"; it is shown in a dialog and
                    // no view is updated.
                    message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(UserDetailActivity.this, message);
                    return;
                }

                // The image URL is video_url with the returned path appended; the placeholder is
                // shown until loading finishes.
                Picasso.with(UserDetailActivity.this)
                        .load(ServerConnection.video_url + image_path)
                        .placeholder(R.drawable.user_new)
                        .transform(new CircleTransform())
                        .into(mIvUser);

                // An empty or null tag line hides the view rather than showing blank text.
                if(tag_line != null && !tag_line.equals(""))
                    mTvTagLine.setText(tag_line);
                else
                    mTvTagLine.setVisibility(View.GONE);

                mTvUserName.setText(full_name);
                // City and country are joined with " , ", so "Paris" and "France" give "Paris ,
                // France".
                mTvAddress.setText(city + " , " + country);
                tvIntVideos.setText(strVideosCount);
                tvIntFavorite.setText(strFavoriteCount);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null response, as on a failed request, shows the internet message dialog.
            Constants.show_custom_dialog(UserDetailActivity.this, getString(R.string.internet_msg));
        }
    }

    private void videoList() {
        // The list is hidden and the shimmer runs as a loading state until the callback swaps them
        // back.
        mRvVideos.setVisibility(View.GONE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();

        // When offline no request is sent, so the shimmer keeps running and the list stays hidden.
        if (Utils.isConnectingToInternet(UserDetailActivity.this)) {
            Ion.with(UserDetailActivity.this)
                    .load("POST", ServerConnection.video_list)
                    .setBodyParameter("type", "3")
                    .setBodyParameter("device_type", Constants.device_type)
                    .setBodyParameter("user_id", Constants.user_id_detail)
                    .setBodyParameter("video_id", "")
                    .setBodyParameter("logged_id", Prefs.getString("user_id", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // A null mRvVideos means the activity has been destroyed and unbound,
                            // so the callback returns before touching any view.
                            if (mRvVideos == null) return;
                            handleResponseList(result);
                            // The shimmer is stopped only after the list has been filled, then the
                            // list is made visible.
                            shimmerViewContainer.stopShimmerAnimation();
                            shimmerViewContainer.setVisibility(View.GONE);
                            mRvVideos.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private void handleResponseList(String response) {
        if (response != null) {
            try {
                Log.d("Other_User_Video", response);
                if (new JSONObject(response).getString("success").equals("yes")) {
                    tvNoData.setVisibility(View.GONE);
                    mRvVideos.setVisibility(View.VISIBLE);
                    String rec_data = new JSONObject(response).getString("data");
                    // An empty "data" string skips parsing but the adapter is still notified
                    // below.
                    if (!rec_data.equals("")) {
                        JSONArray jsonArray = new JSONArray(rec_data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            // Html.fromHtml turns HTML markup and entities in these text fields
                            // into plain text; the counts and ids are kept as raw strings.
                            String title = Html.fromHtml(jsonObject.getString("title")).toString();
                            String description = Html.fromHtml(jsonObject.getString("description")).toString();
                            String video_thumb = Html.fromHtml(jsonObject.getString("video_thumb")).toString();
                            String video_file = Html.fromHtml(jsonObject.getString("video_file")).toString();
                            String likecount = jsonObject.getString("likecount");
                            String unlikecount = jsonObject.getString("unlikecount");
                            String post_user_id = jsonObject.getString("user_id");
                            String rating = jsonObject.getString("rating");
                            String time = jsonObject.getString("time");
                            String like_status = jsonObject.getString("like_status");
                            String given_rating = jsonObject.getString("given_rating");

                            // Items are appended in server order; if a later item throws, earlier
                            // ones stay in the list and the notify below is skipped.
                            allVideoList.add(new VideoList(id, title, description, video_thumb, post_user_id, video_file, likecount, unlikecount, rating, time, like_status, given_rating));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any success value other than "yes" shows the no-data text instead of the
                    // list.
                    tvNoData.setVisibility(View.VISIBLE);
                    mRvVideos.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Constants.show_custom_dialog(UserDetailActivity.this, getString(R.string.internet_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy the bound fields become null, which is what the pending callbacks
        // check for.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutResourceId() {
        // Supplies the layout that BaseActivity uses for this screen.
        return R.layout.user_detail_activity;
    }
}
