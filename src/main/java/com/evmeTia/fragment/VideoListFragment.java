/*
 * Shows a list of videos fetched by POST from the server, with a Popular/New tab toggle and a
 * keyword search. View creation binds the views and requests the user's liked video ids into
 * Constants.likeVideoList. onResume then, while Constants.isrefresh is set, empties the list and
 * calls getList. getList and getSearch hide the list, show a shimmer placeholder and post a
 * request. Their replies go to handleResponse or handleSearchResponse, which parse JSON into
 * allVideoList and attach a new VideoListAdapter. State is shared through static Constants fields
 * (type, isrefresh, search_text, likeVideoList), and the request counter makes only the newest
 * listing or search reply count.
 */
package com.evmeTia.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmeTia.adapter.VideoListAdapter;
import com.evmeTia.model.VideoList;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick dispatches by view id for the toolbar and tab views
 * registered in ClickListener.
 */
public class VideoListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.player_container)
    Container mPlayerContainer;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    /**
     * Shown after any search reply. Tapping it discards the current items and reloads the full
     * listing.
     */
    @BindView(R.id.tvLayoutdefault)
    LinearLayout mLlDefaultResult;
    private View view;
    private LinearLayout llPopular, llNew, llOptionSelection;
    private LinearLayout llSearch;
    private ImageView ivBtnMenu, ivBtnSearch, ivClose;
    private TextView tvPopular, tvNew;
    private ShimmerFrameLayout shimmerViewContainer;
    /**
     * onResume picks its branch on whether this is empty.
     */
    private String search = "";
    /**
     * Backing list handed to each new adapter. handleResponse appends to it, so every reload path
     * clears it first.
     */
    private ArrayList<VideoList> allVideoList;
    private VideoListAdapter mVideoAdapter;
    private String title_display;
    /**
     * Overwritten for each parsed item, so after a parse it holds the last item's id.
     */
    private String id;
    /**
     * Mirrors Constants.type: 2 for the Popular tab, 1 for the New tab, as onClick sets them.
     */
    private int type;
    private Typeface typeFace;
    @BindView(R.id.etSearch)
    EditText mEtSearch;
    private TextView mTvNew, mTvPopular;
    private TextView tvTitle;
    // Counts the listing and search requests sent; only the latest one's reply is shown.
    private int request;

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Views must be bound before the listeners below use mLlDefaultResult, mEtSearch and
        // mPlayerContainer.
        view = inflater.inflate(R.layout.fragment_video_list, parent, false);
        unbinder = ButterKnife.bind(this, view);
        // Starts on the Popular tab (type 2) and sets the flag that makes onResume load the list.
        Constants.type = 2;
        Constants.isrefresh = true;

        ivBtnMenu = view.findViewById(R.id.ivBtnMenu);
        ivBtnSearch = view.findViewById(R.id.ivBtnSearch);
        llSearch = view.findViewById(R.id.llSearch);

        tvTitle = view.findViewById(R.id.tvTitle);
        ivClose = view.findViewById(R.id.ivClose);
        tvPopular = view.findViewById(R.id.tvPopular);
        tvNew = view.findViewById(R.id.tvNew);

        llPopular = view.findViewById(R.id.llPopular);
        llNew = view.findViewById(R.id.llNew);
        llOptionSelection = view.findViewById(R.id.llOptionSelection);
        shimmerViewContainer = view.findViewById(R.id.shimmerViewContainer);

        tvTitle.setText(getString(R.string.videos));
        // Reapplied to both tab labels after each tab switch.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");

        ClickListener();
        if (Utils.isConnectingToInternet(getActivity())) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmerAnimation();
            // The like-list reply is not checked against the request counter, so it may arrive
            // before or after the listing reply.
            Ion.with(getActivity())
                    .load("POST", ServerConnection.video_likelist)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .setBodyParameter("device_type", Constants.device_type)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // While a listing or search is loading the list is hidden; its reply stops the shimmer.
                            if (mPlayerContainer != null && mPlayerContainer.getVisibility() == View.VISIBLE) {
                                shimmerViewContainer.setVisibility(View.GONE);
                                shimmerViewContainer.stopShimmerAnimation();
                            }
                            // Emptied before refilling so ids do not pile up across view
                            // creations. If the reply is null the list stays empty.
                            Constants.likeVideoList.clear();
                            handleResponseLikeVideo(result);
                        }
                    });
        }


        // Constants.type was just set to 2 above, so this starts as 2.
        type = Constants.type;
        allVideoList = new ArrayList<>();

        // Reloads with whatever Constants.type currently holds. When offline the items are cleared
        // but nothing is fetched.
        mLlDefaultResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allVideoList.clear();
                if (Utils.isConnectingToInternet(getActivity())) {
                    getList();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any key-down event also counts, such as a hardware Enter, and returning true
                // consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // An empty query is ignored but the event is still consumed, so the search bar
                    // stays open.
                    if (!mEtSearch.getText().toString().equals("")) {
                        Utils.hideKeyboard(getActivity());
                        getSearch(mEtSearch.getText().toString());
                        // The text is cleared only after the query has been passed to getSearch,
                        // and the toolbar returns to its normal state.
                        mEtSearch.setText("");
                        llSearch.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        ivBtnMenu.setVisibility(View.VISIBLE);
                        ivBtnSearch.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
        mPlayerContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        return view;
    }

    /**
     * Hides the list and the default layout, shows the shimmer, and posts the current type with
     * the device and user id. It does not clear allVideoList, so callers must do that first or the
     * new items are appended to the old ones.
     */
    public void getList() {

        mLlDefaultResult.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.GONE);

        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();

        // Example: getList sends request 3, then a search sends 4. When reply 3 arrives, sent (3)
        // differs from request (4) and the reply is dropped.
        final int sent = ++request;
        Ion.with(getActivity())
                .load("POST", ServerConnection.video_list)
                .setBodyParameter("type", Constants.type + "")
                .setBodyParameter("device_type", Constants.device_type)
                .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                .setBodyParameter("logged_id", "")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Left screen, or a newer listing or search was sent since.
                        if (mPlayerContainer == null || sent != request) return;
                        // On a failed request the result is null. handleResponse then shows the
                        // connection message and whatever is in the list.
                        handleResponse(result);
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        mPlayerContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Reads the data field as text and parses it as an array, so an empty string adds no items. A
     * new adapter is attached even when the response is null, showing whatever allVideoList holds.
     */
    public void handleResponse(String response) {

        try {
            mPlayerContainer.setVisibility(View.VISIBLE);
            if (response != null) {
                System.out.println(response);

                // A missing data or success-shaped field throws JSONException, which ends in the
                // server error dialog.
                String object = new JSONObject(response).getString("data");
                if (!object.equals("")) {

                    JSONArray jsonArray = new JSONArray(object);
                    // Any missing field in an item aborts the loop. Items added before it remain
                    // in allVideoList, but no new adapter is attached.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        id = jsonObject.getString("id");
                        String title = jsonObject.getString("title");
                        String description = jsonObject.getString("description");
                        String video_thumb = jsonObject.getString("video_thumb");
                        String video_file = jsonObject.getString("video_file");
                        String likecount = jsonObject.getString("likecount");
                        String unlikecount = jsonObject.getString("unlikecount");
                        String user_id = jsonObject.getString("user_id");
                        String rating = jsonObject.getString("rating");
                        String time = jsonObject.getString("time");
                        String like_status = jsonObject.getString("like_status");
                        String given_rating = jsonObject.getString("given_rating");
                        // Html.fromHtml decodes entities, for example "&amp;" becomes "&", before
                        // the text is stored.
                        title = Html.fromHtml(title).toString();
                        description = Html.fromHtml(description).toString();
                        video_thumb = Html.fromHtml(video_thumb).toString();
                        video_file = Html.fromHtml(video_file).toString();
                        allVideoList.add(new VideoList(id, title, description, video_thumb, user_id, video_file, likecount, unlikecount, rating, time, like_status, given_rating));
                    }

                }
            } else {
                Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
            }

            Constants.video_title = title_display;
            // A fresh adapter is built on every reply instead of notifying the old one.
            mVideoAdapter = new VideoListAdapter(getActivity(), R.layout.row_detail_video, allVideoList);
            mPlayerContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
            mPlayerContainer.setAdapter(mVideoAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
        }
    }

    /**
     * Expects success "yes" and a data object whose "video" array holds objects with video_id, and
     * appends each decoded id to Constants.likeVideoList. A null reply, a failure or a missing
     * "video" key adds nothing. Parse errors are only printed, with no dialog.
     */
    public void handleResponseLikeVideo(String response) {

        try {
            if (response != null) {
                String success = new JSONObject(response).getString("success");

                if (success.equals("yes")) {
                    String mData = new JSONObject(response).getString("data");
                    if (new JSONObject(mData).has("video")) {
                        String object = new JSONObject(mData).getString("video");

                        JSONArray jsonArray = new JSONArray(object);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String video_id = jsonObject.getString("video_id");
                            video_id = Html.fromHtml(video_id).toString();

                            Constants.likeVideoList.add(video_id);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The query is also stored in Constants.search_text for use outside this fragment. Without a
     * connection the current list stays shown and no shimmer starts.
     */
    public void getSearch(String search_text) {
        Constants.search_text = search_text;

        if (Utils.isConnectingToInternet(getActivity())) {
            mPlayerContainer.setVisibility(View.GONE);
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmerAnimation();
            // Shares the counter with getList, so a search reply supersedes an earlier listing
            // reply and the other way round.
            final int sent = ++request;
            Ion.with(getActivity())
                    .load("POST", ServerConnection.search_video)
                    .setBodyParameter("searchtext", search_text)
                    .setBodyParameter("device_type", Constants.device_type)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (mPlayerContainer == null || sent != request) return;
                            System.out.println(result);
                            handleSearchResponse(result);
                            shimmerViewContainer.stopShimmerAnimation();
                            shimmerViewContainer.setVisibility(View.GONE);
                            mPlayerContainer.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Any non-null reply first empties the list and shows the default layout, whose tap reloads
     * the full listing. On success "yes" the items are rebuilt into a new adapter. Otherwise the
     * server's message field is shown in a dialog.
     */
    public void handleSearchResponse(String response) {
        try {
            if (response != null) {
                System.out.println(response);
                String success = new JSONObject(response).getString("success");
                allVideoList.clear();
                // The old adapter is notified so it stops showing rows from the now-empty list,
                // which is what remains visible if the search fails.
                if (mVideoAdapter != null) mVideoAdapter.notifyDataSetChanged();
                mLlDefaultResult.setVisibility(View.VISIBLE);

                if (success.equals("yes")) {

                    // Makes the next onResume reload the full listing, because search stays empty.
                    Constants.isrefresh = true;
                    String object = new JSONObject(response).getString("data");

                    JSONArray jsonArray = new JSONArray(object);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.getString("id");
                        String title = jsonObject.getString("title");
                        String description = jsonObject.getString("description");
                        String video_thumb = jsonObject.getString("video_thumb");
                        String video_file = jsonObject.getString("video_file");
                        String unlikecount = jsonObject.getString("unlikecount");
                        String likecount = jsonObject.getString("likecount");
                        String user_id = jsonObject.getString("user_id");
                        String rating = jsonObject.getString("rating");
                        String time = jsonObject.getString("time");
                        // Search items may omit these two fields, so both default to "0".
                        String give_rating = "0";
                        String like_status = "0";


                        if (jsonObject.has("given_rating")) {
                            give_rating = jsonObject.getString("given_rating");
                        }
                        if (jsonObject.has("like_status")) {
                            like_status = jsonObject.getString("like_status");
                        }
                        title = Html.fromHtml(title).toString();
                        description = Html.fromHtml(description).toString();
                        video_thumb = Html.fromHtml(video_thumb).toString();
                        video_file = Html.fromHtml(video_file).toString();

                        allVideoList.add(new VideoList(id, title, description, video_thumb, user_id, video_file, likecount, unlikecount, rating, time, like_status, give_rating));
                    }

                    Constants.video_title = title_display;
                    mVideoAdapter = new VideoListAdapter(getActivity(), R.layout.row_detail_video, allVideoList);
                    mPlayerContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mPlayerContainer.setItemAnimator(new DefaultItemAnimator());
                    mPlayerContainer.setAdapter(mVideoAdapter);

                } else {
                    String msg = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(getActivity(), msg);
                }
            } else {
                Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
        }
    }

    /**
     * Does its work only while Constants.isrefresh is set, which view creation and a successful
     * search both do. It then resets the flag, so later resumes keep the current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides the main activity's menu view on every resume.
        MainActivity.getInstance().mRlMenuView.setVisibility(View.GONE);

        if (Constants.isrefresh) {
            if (search.equals("")) {
                mLlDefaultResult.setVisibility(View.GONE);
                mVideoAdapter = null;
                allVideoList.clear();
                // Detaches the adapter before the list is hidden and reloaded.
                mPlayerContainer.setAdapter(null);
                mPlayerContainer.setVisibility(View.GONE);
                if (Utils.isConnectingToInternet(getActivity())) {
                    getList();
                }

            } else {
                mLlDefaultResult.setVisibility(View.VISIBLE);

                // Assigns the list object held in Constants rather than copying it, so later
                // clears here also empty that shared list.
                allVideoList = Constants.allvideoListconstant;
                mVideoAdapter = new VideoListAdapter(getActivity(), R.layout.row_detail_video, allVideoList);
                mPlayerContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
                mPlayerContainer.setItemAnimator(new DefaultItemAnimator());
                mPlayerContainer.setAdapter(mVideoAdapter);

            }
            Constants.isrefresh = false;
            // When Constants.is_register is set, the default layout is hidden regardless of the
            // branch taken above.
            if (Constants.is_register) {
                mLlDefaultResult.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null, which is why the request callbacks return early when
        // mPlayerContainer is null.
        unbinder.unbind();
    }

    private void ClickListener() {
        ivBtnMenu.setOnClickListener(this);
        ivBtnSearch.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        llPopular.setOnClickListener(this);
        llNew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtnMenu:
                MainActivity.getInstance().mRlMenuView.setVisibility(View.GONE);
                MainActivity.getInstance().menuButtonClicked(view);
                break;
            // Swaps the title and buttons for the search bar and forces the keyboard open on the
            // search field.
            case R.id.ivBtnSearch:
                ivBtnMenu.setVisibility(View.GONE);
                ivBtnSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                mEtSearch.requestFocus();
                mEtSearch.requestFocusFromTouch();
                mEtSearch.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            // Closing the search bar leaves the current list as it is.
            case R.id.ivClose:
                llSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                ivBtnMenu.setVisibility(View.VISIBLE);
                ivBtnSearch.setVisibility(View.VISIBLE);
                mEtSearch.setText("");
                Utils.hideKeyboard(getActivity());
                break;

            case R.id.llPopular:
                // The other tab's label is emptied during the slide animation and restored 300 ms
                // later by the posted Runnable.
                tvNew.setText("");
                Animation aniSlideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
                llPopular.setAnimation(aniSlideRight);

                tvPopular.setTextAppearance(getActivity(), R.style.TextColorStyle);
                llPopular.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.video_list_select_background));
                tvNew.setTextAppearance(getActivity(), R.style.TextColorStyle);
                tvPopular.setTypeface(typeFace);
                tvNew.setTypeface(typeFace);
                llNew.setBackground(null);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvNew.setText(getText(R.string.new_placeholder));
                    }
                }, 300);


                // Selects Popular (type 2), then clears the list and reloads it when online.
                Constants.type = 2;
                type = Constants.type;
                allVideoList.clear();
                mPlayerContainer.setAdapter(null);
                mPlayerContainer.setVisibility(View.GONE);
                if (Utils.isConnectingToInternet(getActivity())) {
                    getList();
                }
                break;

            case R.id.llNew:
                tvPopular.setText("");
                Animation aniSlideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                llNew.setAnimation(aniSlideLeft);
                tvNew.setTextAppearance(getActivity(), R.style.TextColorStyle);
                llNew.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.video_list_select_background));
                tvPopular.setTextAppearance(getActivity(), R.style.TextColorStyle);
                tvPopular.setTypeface(typeFace);
                tvNew.setTypeface(typeFace);
                llPopular.setBackground(null);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvPopular.setText(getText(R.string.popular));
                    }
                }, 300);


                // Selects New (type 1) and reloads the same way as the Popular case.
                Constants.type = 1;
                type = Constants.type;
                allVideoList.clear();
                mPlayerContainer.setAdapter(null);
                mPlayerContainer.setVisibility(View.GONE);
                if (Utils.isConnectingToInternet(getActivity())) {
                    getList();
                }
                break;
        }
    }
}
