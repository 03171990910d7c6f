/*
 * Shows a two-column grid of users fetched page by page from the server, leaving out the signed-in
 * user, with an optional search term. provideYourFragmentView builds the grid and wires the search
 * field, toolbar buttons and scroll listener, then asks for the first page. getPeopleList posts
 * the current page and search text, and its callback passes the reply to handleResponse, which
 * appends users and advances currentpage. The fields currentpage, totalpage, loading, strSearch
 * and arrPeoples are shared between these paths. A new search, or a tap on the default-result
 * layout, clears the list and resets the page to 1 before fetching again.
 */
package com.evmeTia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmeTia.adapter.PeopleListAdapter;
import com.evmeTia.model.UserList;
import com.evmeTia.views.GridSpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rvPeoples)
    RecyclerView mRvPeople;

    @BindView(R.id.llLayoutdefault)
    LinearLayout mLlDefaultResult;

    @BindView(R.id.etSearch)
    EditText mEtSearch;

    private LinearLayout llSearch;
    private ImageView ivBtnSearch;
    private ImageView ivBtnMenu;
    private TextView tvTitle;
    private ImageView ivClose;

    private GridLayoutManager mGridLayoutManager;
    private PeopleListAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so changes to it show up only after
     * notifyDataSetChanged, which is called in handleResponse.
     */
    private ArrayList<UserList> arrPeoples;

    /**
     * Page number sent with the next request; handleResponse raises it after each page that is not
     * the last one reported by the server.
     */
    private int currentpage = 1;
    private int totalpage = 0;

    /**
     * True means another page may be requested on scroll; it is cleared when a scroll fetch starts
     * or the last page arrives, and set again on a network error or a non-final page.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Unbinder unbinder;

    private View view;
    private ShimmerFrameLayout shimmerViewContainer;
    /**
     * Search term reused by scroll-triggered page requests so later pages stay filtered; empty
     * means the unfiltered list.
     */
    String strSearch = "";

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_people_list, parent, false);
        arrPeoples = new ArrayList<>();
        // Binding must happen before mRvPeople and mEtSearch are used below; the Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvPeople.setLayoutManager(mGridLayoutManager);
        mRvPeople.setItemAnimator(new DefaultItemAnimator());
        mRvPeople.addItemDecoration(new GridSpacingItemDecoration(1, 5, false));
        // The adapter holds arrPeoples itself, so no copy has to be kept in sync.
        adapter = new PeopleListAdapter(getActivity(), R.layout.row_user, arrPeoples);
        mRvPeople.setAdapter(adapter);

        ivBtnMenu = view.findViewById(R.id.ivBtnMenu);
        ivBtnSearch = view.findViewById(R.id.ivBtnSearch);
        llSearch = view.findViewById(R.id.llSearch);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivClose = view.findViewById(R.id.ivClose);
        shimmerViewContainer = view.findViewById(R.id.shimmerViewContainer);

        tvTitle.setText(getString(R.string.menu_people));

        ClickListener();

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard search action or any hardware key-down; the event is
                // consumed even when the field is empty, in which case nothing else happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // hide virtual keyboard
                    if (!mEtSearch.getText().toString().equals("")) {
                        Utils.hideKeyboard(getActivity());
                        // Clearing the list and resetting currentpage first makes the search start
                        // at page 1 instead of appending to earlier results.
                        arrPeoples.clear();
                        currentpage = 1;
                        strSearch = mEtSearch.getText().toString();
                        if (Utils.isConnectingToInternet(getActivity()))
                            getPeopleList(strSearch);
                        // The term has already been copied into strSearch, so clearing the field
                        // and leaving search mode does not affect later pages.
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

        mRvPeople.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mGridLayoutManager.getChildCount();
                    totalItemCount = mGridLayoutManager.getItemCount();
                    pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 4 items visible, first visible position 16 and 20 items loaded
                        // gives 4 + 16 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events do not start
                            // duplicate requests while this one is pending.
                            loading = false;
                            if (Utils.isConnectingToInternet(getActivity()))
                                getPeopleList(strSearch);
                        }
                    }
                }
            }
        });

        if (Utils.isConnectingToInternet(getActivity()))
            getPeopleList(strSearch);


        // This layout is visible only while a search is active; tapping it drops the term and
        // reloads the unfiltered list from page 1.
        mLlDefaultResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSearch = "";
                arrPeoples.clear();
                currentpage = 1;
                if (Utils.isConnectingToInternet(getActivity()))
                    getPeopleList(strSearch);

            }
        });

        return view;
    }


    private void getPeopleList(String search) {
        // The grid stays hidden behind the shimmer placeholder until the request callback shows it
        // again.
        mRvPeople.setVisibility(View.GONE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();

        // Shows the default-result layout only when Utils.isStringNull reports a search term,
        // giving a way back to the full list.
        if (Utils.isStringNull(search))
            mLlDefaultResult.setVisibility(View.GONE);
        else
            mLlDefaultResult.setVisibility(View.VISIBLE);

        // Sends the page number, a fixed is_iPad flag, the search text and the stored user_id as
        // form fields, and reads the reply as a string.
        Ion.with(getActivity())
                .load("POST", ServerConnection.user_list)
                .setBodyParameter("page", currentpage + "")
                .setBodyParameter("is_iPad", "1")
                .setBodyParameter("search_text", search)
                .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The reply can arrive after onDestroyView has unbound the views and set
                        // mRvPeople to null; returning then keeps the callback off released views.
                        if (mRvPeople == null) return;
                        if (e != null) {
                            // currentpage was not advanced, so restoring loading lets a later
                            // scroll retry the same page.
                            loading = true;
                            Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
                        }
                        handleResponse(result);

                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        mRvPeople.setVisibility(View.VISIBLE);

                    }
                });
    }

    /**
     * Expects success "yes" with data holding totalpage and a userdata array; any other success
     * value shows the server's message, and a parse failure shows a server-error dialog.
     */
    public void handleResponse(String jsonString) {
        try {
            System.out.println(jsonString);
            if (jsonString != null) {
                if (new JSONObject(jsonString).getString("success").equals("yes")) {
                    String jsonStr = new JSONObject(jsonString).getString("data");
                    totalpage = new JSONObject(jsonStr).getInt("totalpage");
                    String userdata = new JSONObject(jsonStr).getString("userdata");
                    JSONArray jArrayUser = new JSONArray(userdata);

                    // Example: with totalpage 3, replies for pages 1 and 2 raise currentpage to 2
                    // and then 3 and keep loading true; the reply for page 3 matches, so loading
                    // turns false and scrolling stops requesting.
                    if (totalpage == currentpage) {
                        loading = false;
                    } else {
                        loading = true;
                        currentpage++;
                    }

                    for (int i = 0; i < jArrayUser.length(); i++) {
                        JSONObject jObj = jArrayUser.getJSONObject(i);
                        String id = jObj.getString("id");
                        String full_name = jObj.getString("full_name");
                        // Html.fromHtml turns markup and entities into plain text for the
                        // displayed fields; country, city, email and total_video are kept as
                        // received.
                        full_name = Html.fromHtml(full_name).toString();
                        String tag_line = jObj.getString("tag_line");
                        tag_line = Html.fromHtml(tag_line).toString();
                        String user_name = jObj.getString("user_name");
                        user_name = Html.fromHtml(user_name).toString();
                        String profile_picture = jObj.getString("profile_picture");
                        profile_picture = Html.fromHtml(profile_picture).toString();
                        String country = jObj.getString("country");
                        String city = jObj.getString("city");
                        String email = jObj.getString("email");
                        String total_video = jObj.getString("total_video");

                        // Entries whose id equals the stored user_id are skipped, so a page can
                        // add fewer items than the server listed.
                        if (!(Prefs.getString("user_id", "").equals(id)))
                            arrPeoples.add(new UserList(id, full_name, tag_line, user_name, profile_picture, country, city, email, total_video));
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    String message = new JSONObject(jsonString).getString("message");
                    Constants.show_custom_dialog(getActivity(), message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which the request callback checks before touching
        // views.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's menu overlay each time this screen comes back to the foreground.
        MainActivity.getInstance().mRlMenuView.setVisibility(View.GONE);
    }

    private void ClickListener() {
        ivBtnMenu.setOnClickListener(this);
        ivBtnSearch.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtnMenu:
                MainActivity.getInstance().mRlMenuView.setVisibility(View.GONE);
                MainActivity.getInstance().menuButtonClicked(view);
                break;
            // Swaps the title, menu and search icons for the search bar, focuses the field and
            // forces the soft keyboard open.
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
            // Leaves search mode without changing strSearch or the loaded list; only the typed
            // text is discarded.
            case R.id.ivClose:
                llSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                ivBtnMenu.setVisibility(View.VISIBLE);
                ivBtnSearch.setVisibility(View.VISIBLE);

                mEtSearch.setText("");
                Utils.hideKeyboard(getActivity());
                break;
        }
    }
}
