/*
 * Shows a list of other apps fetched from a server, and tapping an entry opens its store page. It
 * also wires the main activity's share button to send a text link to this app. On view creation
 * the list and adapter are set up over one shared ArrayList, and getAppList runs only if the
 * device is online. getAppList posts a JSON request whose callback hands the body to
 * handleResponce, which fills the shared list and refreshes the adapter. onDestroyView unbinds the
 * views, which nulls mRvAppList, so a reply that arrives after the view is gone does nothing.
 */
package com.evmeTia.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.adapter.MoreAppListAdapter;
import com.evmeTia.model.MoreAppList;
import com.evmeTia.views.OnRecyclerViewItemClick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment {
    /**
     * Backing list shared with the adapter. handleResponce appends to it in place, so the adapter
     * must be notified after each change.
     */
    private ArrayList<MoreAppList> arrAppList;
    @BindView(R.id.rvMoreApp)
    RecyclerView mRvAppList;
    private MoreAppListAdapter adapter;
    private ShimmerFrameLayout shimmerViewContainer;
    Unbinder unbinder;


    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_more_app_list, container, false);
        unbinder = ButterKnife.bind(this, mView);
        shimmerViewContainer = mView.findViewById(R.id.shimmerViewContainer);
        arrAppList = new ArrayList<>();
        mRvAppList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MoreAppListAdapter(getActivity(), R.layout.row_more_app, arrAppList, new OnRecyclerViewItemClick() {
            @Override
            public void onViewClick(int pos) {
                try {
                    // The entry's url holds an app package id, and the market: scheme opens the
                    // store app directly.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + arrAppList.get(pos).getUrl())));
                } catch (ActivityNotFoundException e) {
                    // If no app handles market: links, the same id goes into a web store link
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + arrAppList.get(pos).getUrl())));
                }
            }
        });
        mRvAppList.setAdapter(adapter);
        // The share button belongs to the main activity and is made visible here. The click checks
        // connectivity again at the moment of the tap.
        MainActivity.getInstance().mIvBtnShare.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    share();
                }
            }
        });
        if (Utils.isConnectingToInternet(getActivity()))
            getAppList();

        return mView;
    }

    private void getAppList() {
        // The list stays hidden behind the shimmer placeholder until the reply arrives, whether
        // the request succeeds or fails.
        mRvAppList.setVisibility(View.GONE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function","app_listing");
        Ion.with(getActivity())
                .load(ServerConnection.MORE_APP_URL)
                .setJsonObjectBody(jObj)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // This is null once onDestroyView has unbound the views, so a late reply
                        // is dropped instead of touching released views.
                        if (mRvAppList == null) return;
                        if (e != null)
                            Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
                        // Runs even after an error, and handleResponce does nothing when result is
                        // null.
                        handleResponce(result);
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        mRvAppList.setVisibility(View.VISIBLE);
                        Log.e("more_app", "list: " + result);
                    }
                });
    }

    private void handleResponce(String resp) {
        if (resp!=null)
        try {
            JSONObject jobj = new JSONObject(resp);
            String success = jobj.getString("success");
            String message = jobj.getString("message");
            if (success.equals("yes")) {
                JSONArray jsonArray = jobj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String name = object.getString("name");
                    String url = object.getString("url");
                    String image = object.getString("image");
                    String type = object.getString("type");

                    // Only entries with type "2" are kept, and an entry whose url equals this
                    // app's own package name is left out. For example, with two type "2" entries
                    // where one url matches the package, one row is added.
                    if (type.equals("2")){
                        if (!getActivity().getPackageName().equals(url)) {
                            arrAppList.add(new MoreAppList(id, image, name, url,type));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
        }
    }

    private void share() {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("text/plain");
        String storeUrl = "https://play.google.com/store/apps/details?id=com.evmeTia";

        String shareMessage= "60Secs app allows user to upload videos with very small duration (less than 60 seconds ).- 60Secs \n" + " \n "+storeUrl;

        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        try {
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(share, "Share Using..."));

        } catch (ActivityNotFoundException e) {
            // Shown when no app can handle the share intent.
            Toast.makeText(getActivity(), getString(R.string.their_is_no_email_client), Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
