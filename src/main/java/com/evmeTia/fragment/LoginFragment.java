/*
 * Sign-in screen shown inside MainActivity. onCreateView binds views, sets the shared toolbar
 * title and visibility, and routes the sign-in, sign-up, forgot-password and toolbar back clicks
 * to this fragment's onClick. Sign-in runs the connectivity check and checkValidation, then login
 * posts the user name and the result of Utils.get_SHA_512_SecurePassword for the password;
 * handleLoginResponse stores the returned profile in Prefs and opens VideoListFragment on success,
 * or shows the server's message otherwise. checkValidation fills the email and password fields
 * that login reads, so it must run first.
 */
package com.evmeTia.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.authentication.ForgotPasswordActivity;
import com.evmeTia.authentication.SignUpActivity;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.etUserName)
    EditText mEtUserName;
    @BindView(R.id.password)
    EditText mEtPassword;
    @BindView(R.id.btnSignIn)
    Button mBtnSignIn;
    @BindView(R.id.tvForgotPassword)
    TextView mTvForgotPassword;
    @BindView(R.id.tvSignUp)
    TextView mTvSignUp;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Filled by checkValidation and handleLoginResponse; email holds the text of the user name
     * field, which login sends as user_name.
     */
    private String email = "", password = "", user_id = "", user_name = "", city = "", country = "", image_path = "";
    private boolean isWithoutLogin = false;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Stores 5 as the selected side-menu position while this screen is open; a successful
        // login sets it back to 0.
        Prefs.putInt("side_menu_selected_position", 5);
        if (getArguments() != null) {
            isWithoutLogin = getArguments().getBoolean("isWithoutLogin", false);
        }
        MainActivity.getInstance().mRlMenuView.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvTitle.setText(getString(R.string.sign_in));
        MainActivity.getInstance().mIvBtnSearch.setVisibility(View.GONE);

        setClick();

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity(), v);
                // Returning false lets the ScrollView still scroll after the keyboard is hidden.
                return false;
            }
        });

        return view;
    }

    private void setClick() {
        mBtnSignIn.setOnClickListener(this);
        mTvSignUp.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        // The shared toolbar back button also lands in onClick, in the ivBtnBack case.
        MainActivity.getInstance().mIvBtnBack.setOnClickListener(this);
    }

    /**
     * Only emptiness is checked, user name first; either empty field shows its own message and
     * blocks the request.
     */
    private boolean checkValidation() {
        email = mEtUserName.getText().toString();
        password = mEtPassword.getText().toString();

        if (email.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.username_required));
            return false;
        } else if (password.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.password_required));
            return false;
        } else {
            return true;
        }
    }

    private void login() {
        Utils.hideKeyboard(getActivity());
        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();
        // The request carries this value from Utils.get_SHA_512_SecurePassword, not the typed
        // text.
        final String hashPassword = Utils.get_SHA_512_SecurePassword("", password);
        Ion.with(getActivity())
                .load("POST", ServerConnection.sigin_url)
                .setBodyParameter("user_name", email)
                .setBodyParameter("password", hashPassword)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String response) {
                        dialog.dismiss();
                        // The network-error dialog is shown only while the view is still bound;
                        // mEtUserName becomes null after unbind.
                        if (e != null && mEtUserName != null)
                            Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
                        // Called even on error; handleLoginResponse ignores a null response.
                        handleLoginResponse(response);
                    }
                });
    }

    /*
     * Handle Login Success_Failure Response
     * */
    private void handleLoginResponse(String response) {
        if (response != null) {
            Log.e("response", "login : " + response);
            try {
                // On success data is a nested JSON string; id, user_name, country, city and
                // profile_picture are all required, and a missing one throws into the catch below
                // before any Prefs write, so nothing is stored.
                if (new JSONObject(response).getString("success").equals("yes")) {
                    String data = new JSONObject(response).getString("data");
                    user_id = new JSONObject(data).getString("id");
                    user_name = new JSONObject(data).getString("user_name");
                    country = new JSONObject(data).getString("country");
                    city = new JSONObject(data).getString("city");
                    image_path = new JSONObject(data).getString("profile_picture");
                    // The stored user_id is what ChangePasswordFragment and FavouriteFragment send
                    // with their requests.
                    Prefs.putString("user_id", user_id);
                    Prefs.putString("user_name", user_name);
                    Prefs.putString("image_path", image_path);
                    Prefs.putString("COUNTRY", country);
                    Prefs.putString("city", city);
                    // Each successful login resets video autoplay to off and the side-menu
                    // position to 0 to match the videos screen loaded next.
                    Prefs.putBoolean("IS_VIDEO_AUTOPLAY", false);
                    Prefs.putInt("side_menu_selected_position", 0);
                    MainActivity.getInstance().mTvTitle.setText(getString(R.string.videos));
                    MainActivity.getInstance().loadFragment(new VideoListFragment());
                } else {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mEtUserName != null)
                    Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // ivBtnBack belongs to MainActivity's toolbar; the other ids are views in this layout.
        switch (view.getId()) {
            case R.id.ivBtnBack:
                MainActivity.getInstance().loadFragment(new VideoListFragment());
                break;
            case R.id.tvForgotPassword:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            case R.id.tvSignUp:
                startActivity(new Intent(getActivity(), SignUpActivity.class));
                break;
            case R.id.btnSignIn:
                // With no connection the && skips checkValidation, so no field message appears.
                if (Utils.isConnectingToInternet(getActivity()) && checkValidation()) {
                    login();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound views is what the request callbacks check before touching the screen.
        unbinder.unbind();
    }
}
