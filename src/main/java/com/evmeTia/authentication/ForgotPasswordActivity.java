/*
 * Lets a user ask the server for a password reset by email. Init wires the header, the keyboard
 * behaviour and the taps. When the device is connected, a submit tap runs checkValidation, which
 * copies the field into email and shows a dialog for the first problem. forgotPassword then posts
 * that email to ServerConnection.forgotpass_url behind a progress dialog. The reply reaches
 * handleForgotPasswordResponse, which shows the server's message or an error and clears the field
 * when the request was accepted.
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

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

    private Button mBtnSubmit;
    private ScrollView mScrollView;
    private EditText mEtEmail;
    private String email = "";
    private TextView mTvTitle;
    private ImageButton mIvBtnBack, mIvBtnMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Init();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }

    private void Init() {
        mBtnSubmit = findViewById(R.id.btnSubmit);
        mEtEmail = findViewById(R.id.email);
        mScrollView = findViewById(R.id.scrollView);
        mIvBtnMenu = findViewById(R.id.ivBtnMenu);
        mIvBtnBack = findViewById(R.id.ivBtnBack);
        mTvTitle = findViewById(R.id.tvTitle);

        // This screen hides the header's menu button and shows back in its place.
        mIvBtnMenu.setVisibility(View.GONE);
        mIvBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.forgot_password));
        mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(ForgotPasswordActivity.this, v);
                finish();
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // This call replaces the mode set just above: the window pans to keep the focused field
        // visible instead of resizing, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps do nothing: no dialog and no request.
                if (Utils.isConnectingToInternet(ForgotPasswordActivity.this)) {
                    if (checkValidation()) {
                        forgotPassword();
                    }
                }
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(ForgotPasswordActivity.this, v);
                // Returning false leaves the touch to the ScrollView, so scrolling still works.
                return false;
            }
        });
    }

    private boolean checkValidation() {
        // Stores the text in the email field that forgotPassword sends, so this must run first.
        email = mEtEmail.getText().toString();

        // Checks run in order and stop at the first failure, each showing its own message.
        if (email.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.email_required));
            return false;
        } else if (!Utils.isValidEmail(email)) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.valid_email));
            return false;
        }

        return true;
    }

    private void forgotPassword() {
        // Hides the keyboard of the focused field before the blocking progress dialog appears.
        Utils.hideKeyboard(this);
        final ProgressDialog dialog = ProgressDialog.show(this, null,
                getString(R.string.please_wait));

        Ion.with(ForgotPasswordActivity.this)
                .load("POST", ServerConnection.forgotpass_url)
                .setBodyParameter("email", email)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // The progress dialog closes whatever the outcome; when a request fails, Ion
                // passes a null result, which is handled below.
                dialog.dismiss();
                handleForgotPasswordResponse(result);
            }
        });
    }

    public void handleForgotPasswordResponse(String result) {
        // A null result means no reply came, and it is shown as the internet message.
        if (result != null) {
            try {
                // The reply must be a JSON object with string keys message and success; anything
                // else throws and shows server_error.
                String message = new JSONObject(result).getString("message");
                Constants.show_custom_dialog(this, message);
                // Only a success value of exactly yes clears the field for a new entry.
                if (new JSONObject(result).getString("success").equals("yes")) {
                    mEtEmail.setText("");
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
