/*
 * Change-password screen: the reset button runs a connectivity check and checkValidation, then
 * changePassword sends the old and new passwords through Utils.get_SHA_512_SecurePassword and
 * posts the results with the stored user_id. The Ion callback dismisses the progress dialog and
 * hands the reply to handleChangePasswordResponse, which shows the server's message and clears the
 * three fields on success. checkValidation fills the oldPassword and newPassword fields that
 * changePassword reads, so it must run first. Bound views become null after onDestroyView, and the
 * callback uses that to stop once the screen is gone.
 */
package com.evmeTia.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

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

import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment {
    @BindView(R.id.oldpassword)
    EditText mEtOldPass;
    @BindView(R.id.newpassword)
    EditText mEtNewPass;
    @BindView(R.id.confirmnewpassword)
    EditText mEtConfirmPass;
    @BindView(R.id.btnReset)
    Button mBtnReset;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Copies of the field text taken by checkValidation; changePassword passes these copies, not
     * the live EditText contents, to Utils.get_SHA_512_SecurePassword.
     */
    private String oldPassword = "", newPassword = "", confirmNewPassword = "";
    Unbinder unbinder;

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, parent, false);
        // Fills the @BindView fields through ChangePasswordFragment_ViewBinding; the returned
        // Unbinder nulls them again in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // This second call replaces the mode set just above, so pan-adjust with the keyboard
        // hidden on entry is what takes effect.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && short-circuits: with no connection checkValidation is not run at all, so
                // no validation dialog appears.
                if (Utils.isConnectingToInternet(getActivity()) && checkValidation())
                    changePassword();
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity(), v);
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
        return view;
    }

    /**
     * Checks run in order and the first failure shows its message and returns false; for example
     * an empty old password is reported before anything about the new one. The confirmation gets
     * no length check of its own, but it must equal the new password exactly.
     */
    private boolean checkValidation() {
        oldPassword = mEtOldPass.getText().toString();
        newPassword = mEtNewPass.getText().toString();
        confirmNewPassword = mEtConfirmPass.getText().toString();

        if (oldPassword.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.oldpassword_required));
            return false;
        } else if (newPassword.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.newpassword_required));
            return false;
        } else if (newPassword.length() < 7) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.new_min_length));
            return false;
        } else if (!Utils.isPasswordValid(newPassword)) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.new_valid_pass));
            return false;
        } else if (confirmNewPassword.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.confirmpasswordmatch_required));
            return false;
        } else if (!Utils.isPasswordValid(confirmNewPassword)) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.con_valid_pass));
            return false;
        } else if (!confirmNewPassword.equals(newPassword)) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.same_password));
            return false;
        } else {
            return true;
        }
    }

    private void changePassword() {
        Utils.hideKeyboard(getActivity());
        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();
        final String hashPassword = Utils.get_SHA_512_SecurePassword("", newPassword);
        String hashOldPassword = Utils.get_SHA_512_SecurePassword("", oldPassword);
        if (Utils.isConnectingToInternet(getActivity())) {
            Ion.with(getActivity())
                    .load("POST", ServerConnection.changepassword_url)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .setBodyParameter("old_password", hashOldPassword)
                    .setBodyParameter("new_password", hashPassword)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            dialog.dismiss();
                            // unbind sets mEtOldPass to null, so a reply arriving after the view
                            // is destroyed is dropped here.
                            if (mEtOldPass == null) return;
                            if (e != null)
                                Constants.show_custom_dialog(getActivity(), getString(R.string.internet_msg));
                            // Runs even after the error dialog; handleChangePasswordResponse does
                            // nothing for a null response.
                            handleChangePasswordResponse(response);
                        }
                    });
        }
    }

    /*
     * Handle change password Success_Failure Response
     * */
    public void handleChangePasswordResponse(String response) {
        if (response != null) {
            try {
                // Only a success value of exactly yes counts as success; any other value shows the
                // server's message without clearing the fields. Invalid JSON or a missing success
                // or message key throws and lands in the server_error dialog below.
                if (new JSONObject(response).getString("success").equals("yes")) {
                    String message = new JSONObject(response).getString("message");
                    Constants.show_custom_dialog(getActivity(), message);
                    mEtOldPass.setText("");
                    mEtNewPass.setText("");
                    mEtConfirmPass.setText("");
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
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, so BaseFragment cancels the notification before the bound views are
        // cleared.
        unbinder.unbind();
    }
}
