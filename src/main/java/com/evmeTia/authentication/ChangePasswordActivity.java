/*
 * Lets a signed-in user change their password. Init wires the back button, the reset button and
 * keyboard handling. A reset tap runs checkValidation, then changePassword, and
 * handleChangePasswordResponse shows the server's answer. checkValidation copies the three inputs
 * into oldPassword, newPassword and confirmNewPassword, and changePassword reads those fields, so
 * it must only run after a passing validation. Both passwords are hashed before they are posted
 * with the stored user_id, and a successful reply clears the inputs.
 */
package com.evmeTia.authentication;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.BaseActivity;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    private Button mBtnReset;
    private ScrollView mScrollView;
    private EditText mEtOldPass, mEtNewPass, mEtConfirmPass;
    /**
     * Refilled by checkValidation on each reset tap and read by changePassword; they hold the raw
     * typed text until then.
     */
    private String oldPassword = "", newPassword = "", confirmNewPassword = "";
    private TextView mTvTitle;
    private ImageButton mIvBtnBack, mIvBtnMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Init();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_change_password;
    }

    private void Init() {
        mBtnReset = findViewById(R.id.btnReset);
        mEtOldPass = findViewById(R.id.oldpassword);
        mEtNewPass = findViewById(R.id.newpassword);
        mEtConfirmPass = findViewById(R.id.confirmnewpassword);
        mScrollView = findViewById(R.id.scrollView);
        mIvBtnMenu = findViewById(R.id.ivBtnMenu);
        mIvBtnBack = findViewById(R.id.ivBtnBack);
        mTvTitle = findViewById(R.id.tvTitle);

        mIvBtnMenu.setVisibility(View.GONE);
        mIvBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.menu_changepass));
        mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(ChangePasswordActivity.this,v);
              finish();
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The later call replaces the earlier mode: the window pans so the focused field stays
        // above the keyboard, and the keyboard stays hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBtnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing in this handler, and a failed validation
                // stops before any request is sent.
                if (Utils.isConnectingToInternet(ChangePasswordActivity.this)) {
                    if (checkValidation()) {
                        changePassword();
                    }
                }
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(ChangePasswordActivity.this, v);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false, so
     * only one problem is reported per tap. Emptiness is tested with equals(""), so a value of
     * only spaces passes that step. The new password needs at least 7 characters: "abc1234" moves
     * on to isPasswordValid, while "abc123" stops at new_min_length. The confirmation is checked
     * with isPasswordValid before the match test, so an invalid confirmation reports
     * con_valid_pass rather than same_password.
     */
    private boolean checkValidation() {
        oldPassword = mEtOldPass.getText().toString();
        newPassword = mEtNewPass.getText().toString();
        confirmNewPassword = mEtConfirmPass.getText().toString();

        if (oldPassword.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.oldpassword_required));
            return false;
        } else if (newPassword.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.newpassword_required));
            return false;
        } else if (newPassword.length() < 7) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.new_min_length));
            return false;
        } else if (!Utils.isPasswordValid(newPassword)) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.new_valid_pass));
            return false;
        } else if (confirmNewPassword.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.confirmpasswordmatch_required));
            return false;
        } else if (!Utils.isPasswordValid(confirmNewPassword)) {
            Constants
                    .show_custom_dialog(this, getResources().getString(R.string.con_valid_pass));
            return false;
        } else if (!confirmNewPassword.equals(newPassword)) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.same_password));
            return false;
        }

        return true;

    }

    // function to change password
    private void changePassword() {
        Utils.hideKeyboard(this);
        final ProgressDialog dialog=ProgressDialog.show(this, null,
                getString(R.string.please_wait));

        // Both passwords go through the same hashing call, so the request carries hashes rather
        // than the typed text.
        String new_pwd = Utils.get_SHA_512_SecurePassword("", newPassword);
        String old_pwd = Utils.get_SHA_512_SecurePassword("", oldPassword);
        if (Utils.isConnectingToInternet(ChangePasswordActivity.this)) {
            // Ion posts the three values as form body fields and hands the reply to the callback
            // as a string. user_id is an empty string when Prefs has none stored.
            Ion.with(ChangePasswordActivity.this)
                    .load("POST",
                            ServerConnection.changepassword_url)
                    .setBodyParameter("user_id", Prefs.getString("user_id", ""))
                    .setBodyParameter("old_password", old_pwd)
                    .setBodyParameter("new_password", new_pwd)
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e,
                                        String result) {
                    // The exception is not inspected. A failed request arrives here with a null
                    // result, which handleChangePasswordResponse reports as a connection problem.
                    dialog.dismiss();
                    handleChangePasswordResponse(result);

                }
            });
        }
    }

    /**
     * Expects a JSON object with the string fields success and message. "yes" shows the message
     * and clears all three inputs; any other value shows the message and keeps them. A reply that
     * is not JSON or lacks either key throws and shows server_error, and a null result shows
     * internet_msg. For example {"success":"no","message":"Wrong password"} shows that text and
     * leaves the inputs filled.
     */
    public void handleChangePasswordResponse(String result) {
        if (result != null) {
            try {
                if (new JSONObject(result).getString("success").equals("yes")) {
                    String message = new JSONObject(result).getString("message");
                    Constants.show_custom_dialog(this,message);
                    mEtOldPass.setText("");
                    mEtNewPass.setText("");
                    mEtConfirmPass.setText("");

                } else {
                    String message = new JSONObject(result).getString("message");
                    Constants.show_custom_dialog(this,message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(this, getString(R.string.server_error));
            }
        } else {
            Constants.show_custom_dialog(this, getString(R.string.internet_msg));
        }
    }
}
