/*
 * Lets the user pick or record a video, copies it to a local file, reads its length in whole
 * seconds and builds a thumbnail, then uploads both with a title and description as one multipart
 * request. onActivityResult fills videopath, duration and videoThumb together. Reset and a failed
 * server reply clear those three fields together. checkValidation fills title and description,
 * which postVideo then reads, so validation must run before each upload. The class also shares
 * state through static fields in Constants: it clears the stored title, description and result
 * flag, and sets a refresh flag after a successful upload.
 */
package com.evmeTia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PostVideoFragment extends Fragment {


    /**
     * One request code is used for both the gallery pick and the camera capture, so
     * onActivityResult treats both results the same way.
     */
    private static final int SELECT_VIDEO = 3;
    @BindView(R.id.videoTitle)
    EditText mEtVideoTitle;
    @BindView(R.id.description)
    EditText mEtDescription;
    @BindView(R.id.uploadvideo)
    TextView mTvUploadvideo;
    @BindView(R.id.capturevideo)
    TextView mTvCapturevideo;
    @BindView(R.id.tvCompleteVideo)
    TextView mTvCompletevideo;
    @BindView(R.id.llSelectVideoView)
    LinearLayout mLlSelectVideoView;
    @BindView(R.id.upload_btn)
    Button mBtnUpload;
    @BindView(R.id.tvReset)
    TextView mTvReset;
    @BindView(R.id.rlMainLayout)
    RelativeLayout mRlMainLayout;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls every
     * bound view field; the delayed runnables check for null for that reason.
     */
    Unbinder unbinder;
    /**
     * Thumbnail of the chosen video; it is null until a video is chosen, after reset, or when no
     * thumbnail could be made.
     */
    private Bitmap videoThumb;
    /**
     * Absolute path of the local copy made by getPath, or "" when copying failed or after a reset.
     */
    private String videopath;
    /**
     * Video length in whole seconds; 0 means no usable video and makes checkValidation fail.
     */
    private long duration;
    /**
     * Filled by checkValidation from the text fields, and sent by postVideo.
     */
    private String title;
    private String description;

    public PostVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_video, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Cleared on each new view; handleResponce sets it to true only after a successful upload.
        Constants.isrefresh = false;

        // Tapping the background hides the keyboard; returning false lets the touch continue to
        // other handlers.
        mRlMainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(getActivity(),view);
                return false;
            }
        });


        mTvUploadvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If permissions are missing, checkPermission asks for them and returns false, so
                // nothing opens until a later tap.
                if (checkPermission()) {
                    // The button stays disabled for 1.5 seconds so that a quick double tap cannot
                    // start the picker twice. The runnable may fire after unbind, when the field
                    // is already null.
                    mTvUploadvideo.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTvUploadvideo == null) return;
                            mTvUploadvideo.setClickable(true);
                        }
                    }, 1500);

                    // Copies the typed text into shared static fields before the picker opens;
                    // checkValidation and a successful upload clear them again.
                    Constants.post_video_description = mEtDescription.getText().toString();
                    Constants.post_video_title = mEtVideoTitle.getText().toString();
                    Intent pickVideoIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    pickVideoIntent.setType("video/*");
                    startActivityForResult(pickVideoIntent, SELECT_VIDEO);
                }
            }
        });

        mTvCapturevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    mTvCapturevideo.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTvCapturevideo == null) return;
                            mTvCapturevideo.setClickable(true);
                        }
                    }, 1500);
                    Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // A quality value of 1 asks for high quality. The 59-second limit keeps
                    // recordings below the 60-second cap that checkValidation rejects.
                    captureVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    captureVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 59);
                    startActivityForResult(captureVideoIntent, SELECT_VIDEO);
                }
            }
        });
        // Restores the empty form and clears the chosen video, so validation fails with
        // video_required until a new video is picked.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtVideoTitle.setText("");
                mEtDescription.setText("");
                mLlSelectVideoView.setVisibility(View.VISIBLE);
                mTvCompletevideo.setVisibility(View.GONE);
                videopath = "";
                duration = 0;
                videoThumb = null;
            }
        });

        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upload starts only when a connection is present and every check in
                // checkValidation passes.
                Utils.hideKeyboard(getActivity());
                if (Utils.isConnectingToInternet(getActivity())) {
                    if (checkValidation()) {
                        postVideo();
                    }
                }
            }
        });


        return view;
    }

    /**
     * On API 23 and later, all three permissions must already be granted. Otherwise it requests
     * them with code 101 and returns false; older versions grant them at install time.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Clears the shared Constants fields first, then checks title, description and duration in
     * that order. The first failure shows a dialog and returns false.
     */
    private boolean checkValidation() {

        Constants.post_video_title = "";
        Constants.post_video_description = "";
        Constants.result_ok = false;
        title = mEtVideoTitle.getText().toString();
        description = mEtDescription.getText().toString();

        if (title.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.title_required));
            return false;
        }
        if (description.equals("")) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.description_required));
            return false;
        }
        // Duration is 0 when no video was chosen, when the local copy failed, or when the metadata
        // had no duration.
        if (duration == 0) {
            Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.video_required));
            return false;
        }
        // Durations of 60 seconds or more are rejected; because getDuration truncates, a
        // 59.9-second clip counts as 59 and passes. Tapping OK shows the selection view again, but
        // the chosen video stays stored.
        if (duration >= 60) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.you_can_upload_60_second_video));
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            mLlSelectVideoView.setVisibility(View.VISIBLE);
                            mTvCompletevideo.setVisibility(View.GONE);

                        }
                    });
            builder.create().show();
            return false;
        }
        return true;
    }


    /**
     * First writes the thumbnail to a PNG file; a null path, which also results from a null
     * bitmap, aborts before any dialog appears. Then it shows a non-cancelable progress dialog and
     * posts the form fields, the thumbnail and the video as multipart parts.
     */
    public void postVideo() {

        String thumbnail = saveThumbnail(videoThumb);
        if (thumbnail == null) {
            Constants.show_custom_dialog(getActivity(), getString(R.string.thumbnail_failed));
            return;
        }
        final Dialog dialogAlert = new Dialog(getActivity(), R.style.MyAlertDialogStyle);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogAlert.setCancelable(false);
        dialogAlert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Window window = dialogAlert.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind the progress dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogAlert.setContentView(R.layout.uploading_video_dailog);
        final ProgressBar progres = dialogAlert.findViewById(R.id.progres);
        progres.setVisibility(View.VISIBLE);
        dialogAlert.show();

        String mimeType = Utils.getMimeType(videopath);
        String thumbMime = Utils.getMimeType(thumbnail);

        // Falls back to video/mp4 when no MIME type can be derived from the path; getPath always
        // writes .mp4 names.
        if (Utils.isStringNull(mimeType)) {
            mimeType = "video/mp4";
        }

        Ion.with(getActivity())
                .load(ServerConnection.uploadvideo_url)
                .setLogging("UPLOAD LOGS:", Log.DEBUG)
                .uploadProgressBar(progres)
                .uploadProgressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long uploaded, long total) {


                        System.out.println(uploaded + " / " + total);
                        // The bar uses raw byte counts as progress and maximum. The label shows
                        // the ratio as a whole percent, for example 512 of 2048 bytes gives 0.25
                        // and the label "25%".
                        progres.setProgress((int) uploaded);
                        progres.setMax((int) total);

                        double upload = uploaded;
                        double tot = total;

                        DecimalFormat df = new DecimalFormat("#%");
                        ((TextView) dialogAlert.getWindow().findViewById(R.id.per)).setText(df.format(upload / tot));


                    }
                })
                .setMultipartParameter("title", title)
                .setMultipartParameter("description", description)
                .setMultipartParameter("user_id", Prefs.getString("user_id", ""))
                .setMultipartParameter("time", "" + duration)
                .setMultipartParameter("device_type", Constants.device_type)
                .setMultipartFile("video_thumb", thumbMime, new File(thumbnail))
                .setMultipartFile("video_file", mimeType, new File(videopath))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    // On a failed request the result is null, so handleResponce shows the internet
                    // message; the dialog is dismissed in both cases.
                    @Override
                    public void onCompleted(Exception e, String result) {
                        handleResponce(result);
                        dialogAlert.dismiss();
                        progres.setVisibility(View.GONE);
                    }
                });


    }

    /**
     * A non-empty reply is parsed as JSON. If "success" is "yes", shared state is cleared and a
     * dialog shows the server message; its OK button loads VideoListFragment and stores side menu
     * position 0. Any other value shows the message and resets the form and chosen video. A parse
     * error or missing key shows server_error, and a null or empty reply shows internet_msg.
     */
    public void handleResponce(String result) {
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("success").equals("yes")) {
                    Constants.isrefresh = true;
                    Constants.post_video_title = "";
                    Constants.post_video_description = "";
                    Constants.result_ok = false;
                    final String msg = new JSONObject(result).getString("message");

                    final Dialog dialogAlert = new Dialog(getActivity(), R.style.MyAlertDialogStyle);
                    dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialogAlert.setCancelable(false);

                    Window window = dialogAlert.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // The success dialog spans the full display width in pixels, with its height
                    // fitting the content.
                    int windowWidth = getResources().getDisplayMetrics().widthPixels;
                    wlp.gravity = Gravity.CENTER;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialogAlert.setContentView(R.layout.custom_alert_dialog);

                    ((Button) dialogAlert.getWindow().findViewById(R.id.close_btn)).setText(getString(android.R.string.ok));
                    ((TextView) dialogAlert.getWindow().findViewById(R.id.dialog_msg)).setText(msg);
                    ((Button) dialogAlert.getWindow().findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogAlert.dismiss();
                            MainActivity.getInstance().loadFragment(new VideoListFragment());
                            Prefs.putInt("side_menu_selected_position", 0);
                        }
                    });
                    dialogAlert.show();


                } else {
                    String msg = new JSONObject(result).getString("message");
                    Constants.show_custom_dialog(getActivity(), msg);
                    mLlSelectVideoView.setVisibility(View.VISIBLE);
                    mTvCompletevideo.setVisibility(View.GONE);
                    mEtVideoTitle.setText("");
                    mEtDescription.setText("");
                    videopath = "";
                    duration = 0;
                    videoThumb = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants.show_custom_dialog(getActivity(), getString(R.string.server_error));
            }

        } else {
            try {
                Constants.show_custom_dialog(getActivity(), getResources().getString(R.string.internet_msg));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles both picked and recorded videos. The content is copied to a local file first, and
     * the duration is read from the original uri only when the copy succeeded. The thumbnail is
     * made from the local copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_VIDEO) {
                mLlSelectVideoView.setVisibility(View.GONE);
                mTvCompletevideo.setVisibility(View.VISIBLE);
                Uri uri = data.getData();
                videopath = getPath(uri);
                duration = videopath.equals("") ? 0 : getDuration(uri);
                videoThumb = getThumb(videopath);
            }
        }
    }

    /**
     * Returns null when no frame can be extracted; saveThumbnail then fails and postVideo stops
     * with thumbnail_failed.
     */
    private Bitmap getThumb(String path) {
        // creates a video thumbnail and copies it into a new bitmap


        Bitmap ThumbImage = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Video.Thumbnails.MINI_KIND);
        if (ThumbImage == null) {
            return null;
        }
        Matrix ma = new Matrix();
        ThumbImage = Bitmap.createBitmap(ThumbImage, 0, 0, ThumbImage.getWidth(), ThumbImage.getHeight(), ma, true);

        return ThumbImage;
    }

    /**
     * Names the file from the current minute and second, for example minute 5 and second 7 gives
     * "videothumb57.png", so names repeat and later writes overwrite older files. When storage is
     * not mounted, or the bitmap is null, the write throws and the method returns null.
     */
    public String saveThumbnail(Bitmap bitmap) {
        Calendar cal = null;
        boolean isSDPresent;
        File folder = null;
        File file_icon = null;
        int second = 0;
        int minute = 0;
        try {

            cal = Calendar.getInstance();

            isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            if (isSDPresent) {
                folder = new File(Environment.getExternalStorageDirectory(),
                        "Videosec");

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                second = cal.get(Calendar.SECOND);
                minute = cal.get(Calendar.MINUTE);

                file_icon = new File(folder.getAbsolutePath() + File.separator
                        + "videothumb" + minute + second + ".png");
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file_icon);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            fileOutputStream.close();

            return folder.getAbsolutePath() + File.separator
                    + "videothumb" + minute + second + ".png";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the content behind the uri through a 1 KB buffer into a new android_<millis>.mp4 file
     * in the "60Secs" folder on external storage. It returns that path, or "" when the uri cannot
     * be opened or copying fails. The finally block closes the streams again on every path.
     */
    private String getPath(Uri uri) {

        AssetFileDescriptor videoAsset = null;
        try {
            videoAsset = getActivity().getContentResolver()
                    .openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        FileInputStream in = null;
        FileOutputStream filecopy = null;
        try {
            in = videoAsset.createInputStream();
            int count;
            byte[] buffer = new byte[1024];
            File folder = new File(
                    Environment.getExternalStorageDirectory(), "60Secs");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, "android_" + System.currentTimeMillis()
                    + ".mp4");
            filecopy = new FileOutputStream(file);

            // Copying stops at the end of the stream, when read returns -1, or when a read returns
            // 0.
            while ((count = in.read(buffer)) > 0) {
                filecopy.write(buffer, 0, count);
            }

            in.close();
            filecopy.close();

            return String.valueOf(file);

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (in != null) in.close();
                if (filecopy != null) filecopy.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the duration metadata in milliseconds and truncates it to whole seconds, for example
     * 59999 ms becomes 59. A missing value gives 0.
     */
    private long getDuration(Uri fileUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getActivity(), fileUri);
        String duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long timeInMilliseconds = duration == null ? 0 : Long.parseLong(duration);

        long toSecond = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);


        // release can throw IOException here, so it is caught, and the already computed duration
        // is still returned.
        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }

        return toSecond;
    }


    /**
     * After unbinding, all bound view fields are null until onCreateView binds them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
