/*
 * Shows and edits the signed-in user's profile. When online, onCreate runs getProfile, and
 * handleProfileResponce fills the name, username, email and tagline fields and loads the current
 * picture. Tapping the picture checks permissions and then offers a popup to pick a gallery image
 * or take a photo; onActivityResult stores the chosen path in profileImage and previews it. The
 * update button runs checkValidation, which copies the inputs into members, and then updateProfile
 * posts them as multipart data, adding the image file only when profileImage is set. On success
 * the returned values go into Prefs, ProfileFragment is flagged to refresh, and the screen closes.
 */
package com.evmeTia.authentication;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.BaseActivity;
import com.evmeTia.fragment.ProfileFragment;
import com.evmeTia.transformation.CircleTransform;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity {

    /**
     * Target of the last camera capture. captureImage sets it before the camera starts, and
     * onActivityResult reads the path from it rather than from the result intent.
     */
    private Uri fileUri;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int IMAGE_PICK = 1, IMAGE_CAPTURE = 2;
    /**
     * profileImage stays empty until an image is chosen, and its emptiness decides which branch
     * updateProfile takes. The other strings are filled by checkValidation right before an update.
     */
    private String profileImage = "", user_id, full_name, email, userName, tag_line;
    /**
     * current_image comes from the profile response and is sent back unchanged in every update.
     * image_path is appended to ServerConnection.video_url to load the picture.
     */
    private String current_image = "", image_path = "";
    @BindView(R.id.ivBtnBack)
    ImageButton mIvBtnBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.user_profile)
    ImageView mIvUserProfile;
    @BindView(R.id.fullname)
    EditText mEtFullName;
    @BindView(R.id.username)
    EditText mEtUserName;
    @BindView(R.id.email)
    EditText mEtEmail;
    @BindView(R.id.etTagline)
    EditText mEtTagLine;
    @BindView(R.id.update_btn)
    Button mBtnEdit;
    /**
     * Lets onDestroy clear the bindings. After that the bound fields are null, which the network
     * callbacks test to detect a closed screen.
     */
    Unbinder unbinder;

    private final int PERMISSION_CODE = 101;


    // Setting layout
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binding looks views up in the window's decor view and throws if one is missing, so it
        // comes after super.onCreate. The @BindView fields are null until it runs.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Back Button
        mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set Title
        mTvTitle.setText(getString(R.string.menu_profile));

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String newText = s.toString().replaceAll(" ",
                        "");
                if (!s.toString().equals(newText)) {
                    mEtEmail.setText(newText);
                }
                mEtEmail.setSelection(newText.length());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        user_id = Prefs.getString("user_id", "");
        mIvUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permissions are missing, checkPermission requests them and returns false.
                // The popup therefore opens only on a later tap, once all three are granted.
                if (checkPermission()) {
                    select_photo_popup(EditProfileActivity.this);
                }
            }
        });

        mBtnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utils.isConnectingToInternet(EditProfileActivity.this)) {
                    if (checkValidation()) {
                        Utils.hideKeyboard(EditProfileActivity.this);
                        updateProfile();
                    }
                }
            }
        });

        // On the Next key, focus jumps to the tagline field, and returning true consumes the
        // action so the default focus move does not also run. Other actions fall through to
        // default handling.
        mEtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtTagLine.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // The form is prefilled only when online. Otherwise the fields start empty, and an update
        // still validates whatever the user types.
        if (Utils.isConnectingToInternet(this)) {
            getProfile();
        }
    }

    /**
     * Needs read storage, write storage and camera together. Below Android M, permissions are
     * granted at install, so it returns true directly. From M on, any missing one triggers a
     * single request for all three and returns false.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    // validate fields
    private boolean checkValidation() {
        // Copies the four inputs into the members that updateProfile sends, then checks them in
        // order and stops at the first failure with its message. The email must pass
        // Utils.isValidEmail, and the tagline must hold 1 to 60 characters: 60 passes, 61 shows
        // tagline_length. Blank tests use equals(""), so whitespace-only values get past them.
        userName = mEtUserName.getText().toString();

        full_name = mEtFullName.getText()
                .toString();
        email = mEtEmail.getText().toString();
        tag_line = mEtTagLine.getText()
                .toString();

        if (full_name.equals("")) {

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
        } else if (tag_line.equals("")) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.tagline_required));
            return false;
        } else if (tag_line.length() > 60) {
            Constants.show_custom_dialog(this,
                    getResources().getString(R.string.tagline_length));
            return false;
        }

        return true;
    }

    private void getProfile() {
        Ion.with(EditProfileActivity.this)
                .load("POST", ServerConnection.profile_url)
                .setBodyParameter("userid", user_id)
                .asString().setCallback(new FutureCallback<String>() {

            @Override
            public void onCompleted(Exception e, String result) {
                // If the screen was destroyed before the reply arrived, unbind has set the views
                // to null, so the result is dropped instead of being written into views that are
                // gone.
                if (mEtUserName == null) return;
                handleProfileResponce(result);
            }
        });
    }

    // function to update profile
    public void updateProfile() {
        final ProgressDialog dialog = ProgressDialog.show(this, null,
                getString(R.string.please_wait));
        // Both branches send the same text fields; the second also attaches the chosen image.
        // country and city are always sent empty.
        if (profileImage.equals("")) {
            Ion.with(EditProfileActivity.this)
                    .load(ServerConnection.update_url)
                    .setMultipartParameter("full_name", full_name)

                    .setMultipartParameter("tag_line", tag_line)
                    .setMultipartParameter("user_id", user_id)
                    .setMultipartParameter("user_name", userName)
                    .setMultipartParameter("country", "")
                    .setMultipartParameter("city", "")
                    .setMultipartParameter("email", email)
                    .setMultipartParameter("current_image", current_image)
                    .asString().setCallback(new FutureCallback<String>() {

                @Override
                public void onCompleted(Exception e, String result) {
                    // A null view means onDestroy already ran, so the reply is ignored.
                    if (mEtFullName == null) return;
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        // A null result makes this constructor throw, and the catch turns that
                        // into internet_msg. Malformed JSON or missing keys become server_error.
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("success").equals("yes")) {
                            JSONObject objData = obj.getJSONObject("data");
                            // The id and picture path returned by the server replace the stored
                            // ones in Prefs.
                            user_id = objData.getString("user_id");
                            String profile_picture = objData.getString("profile_picture");

                            Prefs.putString("user_id", user_id);
                            // Both writes use the key user_name, so the stored value ends up being
                            // the username field's text.
                            Prefs.putString("user_name", mEtFullName.getText().toString());
                            Prefs.putString("user_name", mEtUserName.getText().toString());
                            Prefs.putString("image_path", profile_picture);
                            ProfileFragment.getInstance().isRefresh = true;
                            finish();

                        } else {
                            String message = new JSONObject(result).getString("message");
                            Constants.show_custom_dialog(EditProfileActivity.this, message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (result == null)
                            Constants.show_custom_dialog(EditProfileActivity.this, getString(R.string.internet_msg));
                        else
                            Constants.show_custom_dialog(EditProfileActivity.this, getString(R.string.server_error));
                    }
                }
            });
        } else {
            // Same request as above, plus the file at profileImage uploaded under the part name
            // profile_picture.
            Ion.with(EditProfileActivity.this)
                    .load(ServerConnection.update_url)
                    .setMultipartParameter("full_name", full_name)
                    .setMultipartParameter("tag_line", tag_line)
                    .setMultipartParameter("user_id", user_id)
                    .setMultipartParameter("user_name", userName)
                    .setMultipartParameter("country", "")
                    .setMultipartParameter("city", "")
                    .setMultipartParameter("email", email)
                    .setMultipartParameter("current_image", current_image)
                    .setMultipartFile("profile_picture",
                            "image/png", new File(profileImage))
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e,
                                        String result) {
                    // Same guard and reply handling as the branch without an image.
                    if (mEtFullName == null) return;
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("success").equals("yes")) {
                            JSONObject objData = obj.getJSONObject("data");
                            user_id = objData.getString("user_id");
                            String profile_picture = objData.getString("profile_picture");

                            Prefs.putString("user_id", user_id);
                            Prefs.putString("user_name", mEtFullName.getText().toString());
                            Prefs.putString("user_name", mEtUserName.getText().toString());
                            Prefs.putString("image_path", profile_picture);
                            ProfileFragment.getInstance().isRefresh = true;
                            finish();

                        } else {
                            String message = new JSONObject(result).getString("message");
                            Constants.show_custom_dialog(EditProfileActivity.this, message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (result == null)
                            Constants.show_custom_dialog(EditProfileActivity.this, getString(R.string.internet_msg));
                        else
                            Constants.show_custom_dialog(EditProfileActivity.this, getString(R.string.server_error));
                    }

                }
            });
        }

    }

    // function to remove picture
    private void removeProfilePicture() {
        Ion.with(EditProfileActivity.this)
                .load("POST",
                        ServerConnection.remove_image)
                .setBodyParameter("userid", user_id)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
            }
        });
    }

    // function to handle profile response
    private void handleProfileResponce(String result) {
        // Expects success, message and a data object holding user_name, full_name, tag_line, city,
        // country, email, current_image and profile_picture. City and country are read and
        // discarded, but a reply missing either one still throws and shows server_error.
        if (result != null) {
            try {
                if (new JSONObject(result).getString("success").equals("yes")) {
                    // data is read as a string and parsed again for each field, so it must hold a
                    // JSON object.
                    String userData = new JSONObject(result).getString("data");
                    String user_name = new JSONObject(userData).getString("user_name");
                    String full_name = new JSONObject(userData).getString("full_name");
                    String tag_line = new JSONObject(userData).getString("tag_line");
                    new JSONObject(userData).getString("city");
                    new JSONObject(userData).getString("country");
                    String email_id = new JSONObject(userData).getString("email");
                    current_image = new JSONObject(userData).getString("current_image");
                    image_path = new JSONObject(userData).getString("profile_picture");
                    mEtUserName.setText(user_name);
                    mEtFullName.setText(full_name);
                    mEtEmail.setText(email_id);
                    mEtTagLine.setText(tag_line);

                    // Loads the picture from ServerConnection.video_url plus the returned path,
                    // showing the placeholder while it loads and drawing it through
                    // CircleTransform.
                    Picasso.with(this)
                            .load(ServerConnection.video_url+image_path)
                            .placeholder(R.drawable.user_placeholder)
                            .transform(new CircleTransform())
                            .into(mIvUserProfile);
                } else {
                    String message = new JSONObject(result).getString("message");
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

    /**
     * Wires the four views of a dialog whose content must already be select_photo_popup, or
     * findViewById finds nothing. Every action dismisses the dialog. The gallery and camera
     * actions first start an activity whose result comes back through onActivityResult.
     */
    private void SelectPopupDialog(final Dialog dialog) {
        LinearLayout ll_select_photo, ll_take_photo;
        TextView cancel;
        LinearLayout ll_main;
        ll_select_photo = dialog.findViewById(R.id.llSelectPhoto);
        ll_take_photo = dialog.findViewById(R.id.llTakePhoto);
        cancel = dialog.findViewById(R.id.cancel);
        ll_main = dialog.findViewById(R.id.llMain);


        ll_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection returns a content Uri, which
                // onActivityResult resolves to a file path.
                Intent i = new Intent(Intent.ACTION_PICK,

                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, IMAGE_PICK);
                dialog.dismiss();
            }
        });

        ll_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tap on llMain also closes the popup, in addition to cancel, back and the dialog's
        // outside-touch cancelling.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // Method is called to show Select Image Popup
    public void select_photo_popup(Context cx) {
        // Builds a full-window dialog with no title and a transparent background. It shows the
        // dialog first and then lets SelectPopupDialog look up its views, which needs the content
        // view set above.
        final Dialog dialog = new Dialog(cx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_photo_popup);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.show();
        SelectPopupDialog(dialog);
    }

    private void captureImage() {
        // Creates the output file first and asks the camera to write the full image there. The Uri
        // is kept in fileUri because onActivityResult reads the path from it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = Uri.fromFile(Utils.getOutputMediaFile());


        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves any earlier choice in
        // profileImage.
        if (resultCode == RESULT_OK) {

            if (requestCode == IMAGE_CAPTURE) {

                if (fileUri != null) {
                    profileImage = new File(fileUri.getPath())
                            .getAbsolutePath();

                    Picasso.with(EditProfileActivity.this)
                            .load(new File(profileImage))
                            .placeholder(R.drawable.user_placeholder)
                            .transform(new CircleTransform())
                            .into(mIvUserProfile);
                }
            } else if (requestCode == IMAGE_PICK) {

                if (null != data) {
                    Uri selectedImage = data.getData();
                    // Asks the media provider for the DATA column, which holds the file path on
                    // disk. A path is needed because updateProfile uploads a File.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    // When the column is null, the earlier choice is kept and the cursor is closed
                    // before returning.
                    if (cursor.getString(columnIndex) == null) {
                        cursor.close();
                        return;
                    }
                    profileImage = cursor.getString(columnIndex);


                    Picasso.with(EditProfileActivity.this)
                            .load(new File(profileImage))
                            .placeholder(R.drawable.user_placeholder)
                            .transform(new CircleTransform())
                            .into(mIvUserProfile);

                    cursor.close();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views, and the network callbacks check for that so late
        // replies are dropped. A second unbind would throw.
        super.onDestroy();
        unbinder.unbind();
    }
}
