/*
 * Registers a new account from five fields. Init wires the header, the keyboard behaviour and the
 * taps. When the device is connected, a sign-up tap runs checkValidation, which copies the fields
 * into members and stops at the first problem with a dialog. signUp then posts those members to
 * ServerConnection.register_url behind a progress dialog. handleSignUpResponse reads the JSON
 * reply: on success it shows the message on MainActivity's instance, sets Constants.is_register
 * and closes; otherwise the message or an error shows here and the screen stays open.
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
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.BaseActivity;
import com.evmeTia.activity.MainActivity;

import org.json.JSONObject;

public class SignUpActivity extends BaseActivity {

    private Button mBtnSignUp;
    private ScrollView mScrollView;
    private EditText mEtFullName, mEtUserName, mEtEmail, mEtPassword, mEtConfirmPass;
    private String fullName = "", userName = "", email = "", password = "", confirmPassword = "";
    private TextView mTvTitle;
    private ImageButton mIvBtnBack, mIvBtnMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Init();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sign_up;
    }

    private void Init() {
        mBtnSignUp = findViewById(R.id.btnSignUp);
        mEtFullName = findViewById(R.id.fullname);
        mEtUserName = findViewById(R.id.username);
        mEtEmail = findViewById(R.id.email);
        mEtPassword = findViewById(R.id.password);
        mEtConfirmPass = findViewById(R.id.confirmpassword);
        mScrollView = findViewById(R.id.scrollView);
        mIvBtnMenu = findViewById(R.id.ivBtnMenu);
        mIvBtnBack = findViewById(R.id.ivBtnBack);
        mTvTitle = findViewById(R.id.tvTitle);

        // The header shows back instead of the menu button.
        mIvBtnMenu.setVisibility(View.GONE);
        mIvBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.sign_up));
        mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(SignUpActivity.this, v);
                finish();
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Replaces the mode from the line above: the window pans rather than resizes, and the
        // keyboard is hidden on open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBtnSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps do nothing and show no message.
                if (Utils.isConnectingToInternet(SignUpActivity.this)) {
                    if (checkValidation()) {
                        signUp();
                    }
                }
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(SignUpActivity.this, v);
                // Returning false lets the ScrollView go on handling the touch, so it still
                // scrolls.
                return false;
            }
        });
    }

    private boolean checkValidation() {
        fullName = mEtFullName.getText().toString();
        userName = mEtUserName.getText().toString();
        email = mEtEmail.getText().toString();
        password = mEtPassword.getText().toString();
        // The five fields are copied into members because signUp reads these, not the views, so
        // validation must run first.
        confirmPassword = mEtConfirmPass.getText().toString();

        // Checks stop at the first failure and show its message, in this order: full name, user
        // name, email present and well formed, password present, at least 7 characters, a letter
        // plus a digit with no spaces, confirmation present and equal.
        if (fullName.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.fullname_blank));
            return false;
        } else if (userName.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.username_required));
            return false;
        } else if (email.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.email_required));
            return false;
        } else if (!Utils.isValidEmail(email)) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.valid_email));
            return false;
        } else if (password.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.password_required));
            return false;
        } else if (password.length() < 7) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.new_min_length));
            return false;
        } else if (!Utils.isPasswordValid(password)) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.new_valid_pass));
            return false;
        } else if (confirmPassword.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.confirmpasswordmatch_required));
            return false;
        } else if (!confirmPassword.equals(password)) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.same_password));
            return false;
        }

        return true;
    }

    // function to register a new account
    private void signUp() {
        // Closes the keyboard of the focused field before the progress dialog appears.
        Utils.hideKeyboard(this);
        final ProgressDialog dialog = ProgressDialog.show(this, null,
                getString(R.string.please_wait));

        // Posts the validated members to ServerConnection.register_url; the password goes out as
        // the hex SHA-512 string from Utils, not as typed.
        Ion.with(SignUpActivity.this)
                .load("POST", ServerConnection.register_url)
                .setBodyParameter("full_name", fullName)
                .setBodyParameter("user_name", userName)
                .setBodyParameter("email", email)
                .setBodyParameter("password", Utils.get_SHA_512_SecurePassword("", password))
                .setBodyParameter("device_type", Constants.device_type)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // Dismisses the progress dialog before handling any outcome; a failed request
                // reaches the handler as a null result.
                dialog.dismiss();
                handleSignUpResponse(result);
            }
        });
    }

    public void handleSignUpResponse(String result) {
        // A null result is reported as a connection problem.
        if (result != null) {
            try {
                // A reply that is not a JSON object with message and success strings throws and is
                // reported as server_error.
                String message = new JSONObject(result).getString("message");
                if (new JSONObject(result).getString("success").equals("yes")) {
                    // This screen closes, so the message shows on the Sign in screen.
                    Constants.show_custom_dialog(MainActivity.getInstance(), message);
                    // Sets the shared static flag Constants.is_register before closing.
                    Constants.is_register = true;
                    finish();
                } else {
                    // The fields keep what was typed, so the user can correct them and send again.
                    Constants.show_custom_dialog(this, message);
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
