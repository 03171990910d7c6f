/*
 * Shows the signed-in user's profile. Creating the view flags a refresh, and the next onResume
 * posts the stored user id to the profile endpoint and fills in the name, video count, favourites
 * count and picture from the JSON reply. The view fields are bound in onCreateView and cleared in
 * onDestroyView. The asynchronous callback checks one of those fields so that it skips a reply
 * arriving after the view is gone. Taps on the edit, menu, favourites and videos views all go
 * through onClick, which opens the edit screen or asks the main activity to hide its menu, open
 * the menu or swap in another fragment.
 */
package com.evmeTia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.authentication.EditProfileActivity;

import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tvUsername)
    TextView mTvUserName;
    @BindView(R.id.tvMyVideo)
    TextView mTvMyVideo;
    @BindView(R.id.tvFavorite)
    TextView mTvFavorite;
    @BindView(R.id.ivBtnMenu)
    ImageButton mIvBtnMenu;
    @BindView(R.id.ivBtnEdit)
    ImageButton mIvBtnEdit;
    /**
     * Holds the most recently constructed fragment, because the constructor overwrites it, so
     * getInstance hands back the latest one built.
     */
    public static ProfileFragment instance;
    private String user_id = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    private String video = "";
    private String image_path = "";
    private String favourites = "";
    private String full_name = "";
    private String tag_line = "";
    private String city = "";
    private String country = "";
    /**
     * Set true each time the view is inflated and reset by onResume, so the profile is fetched
     * once per view creation rather than on every resume.
     */
    public boolean isRefresh = false;

    /**
     * Stores the two strings under param1 and param2 in the arguments bundle, which onCreate reads
     * back into mParam1 and mParam2, including after the system recreates the fragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public ProfileFragment() {
        instance = this;
    }

    /**
     * Constructs a fragment only when none exists yet; any fragment built elsewhere, including
     * through newInstance, replaces the stored one via the constructor.
     */
    public static synchronized ProfileFragment getInstance() {
        if (instance == null) {
            instance = new ProfileFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        isRefresh = true;
        unbinder = ButterKnife.bind(this, view);
        setClick();
        return view;
    }

    private void setClick() {
        mIvBtnEdit.setOnClickListener(this);
        mIvBtnMenu.setOnClickListener(this);
        mTvFavorite.setOnClickListener(this);
        mTvMyVideo.setOnClickListener(this);
    }

    private void getProfile() {
        // Reads the id on every call, so a changed preference is picked up; an absent id is sent
        // as an empty string.
        user_id = Prefs.getString("user_id", "");
        if (Utils.isConnectingToInternet(getActivity())) {
            Ion.with(getActivity()).
                    load("POST", ServerConnection.profile_url).
                    setBodyParameter("userid", user_id).
                    asString().
                    setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            // The bound fields are set to null when the view is unbound, so a
                            // reply landing after onDestroyView stops here instead of writing to
                            // discarded views.
                            if (mTvUserName == null) return;
                            // A failed request shows the connection dialog; handleProfileResponse
                            // is still called but does nothing when the response is null.
                            if (e != null)
                                Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
                            handleProfileResponse(response);
                        }
                    });
        }
    }

    private void handleProfileResponse(String response) {
        if (response != null) {
            try {
                // The reply must carry success equal to "yes"; data is read as text and parsed
                // again for each field below.
                if (new JSONObject(response).getString("success").equals("yes")) {
                    String data = new JSONObject(response).getString("data");
                    // Any missing key throws JSONException, which the catch turns into the server
                    // error dialog, leaving fields assigned before the failure updated but the
                    // views untouched.
                    video = new JSONObject(data).getString("videos");
                    tag_line = new JSONObject(data).getString("tag_line");
                    full_name = new JSONObject(data).getString("full_name");
                    city = new JSONObject(data).getString("city");
                    country = new JSONObject(data).getString("country");
                    favourites = new JSONObject(data).getString("favourits");
                    image_path = new JSONObject(data).getString("profile_picture");

                    mTvUserName.setText(full_name);
                    mTvMyVideo.setText(video);
                    mTvFavorite.setText(favourites);
                    // The picture URL is video_url with the returned path appended, and the target
                    // ImageView is looked up in the activity's layout, not in this fragment's
                    // view.
                    Picasso.with(getActivity()).load(ServerConnection.video_url + image_path).into((ImageView) getActivity().findViewById(R.id.ivPicture));

                } else {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
            }

        }
    }

    @Override
    public void onResume() {
        // Both hiding the menu and fetching the profile happen only on the first resume after
        // onCreateView.
        if (isRefresh) {
            isRefresh = false;
            MainActivity.getInstance().mRlMenuView.setVisibility(View.GONE);
            if (Utils.isConnectingToInternet(getActivity())) {
                getProfile();
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtnEdit:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.ivBtnMenu:
                // Hides the main activity's menu view before passing the tap on, the same step
                // onResume takes.
                MainActivity.getInstance().mRlMenuView.setVisibility(View.GONE);
                MainActivity.getInstance().menuButtonClicked(v);
                break;
            case R.id.tvFavorite:
                Bundle bundle1 = new Bundle();
                // Both list fragments are opened with a bundle carrying isFromProfile set to true.
                bundle1.putBoolean("isFromProfile", true);
                MainActivity.getInstance().changeFragmentsWithBundel(new FavouriteFragment(), bundle1);
                break;
            case R.id.tvMyVideo:

                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromProfile", true);
                MainActivity.getInstance().changeFragmentsWithBundel(new MyVideoFragment(), bundle);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is the condition the network callback checks
        // before touching them.
        unbinder.unbind();
    }
}
