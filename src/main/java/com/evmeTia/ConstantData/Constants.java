/*
 * Holds process-wide static state and keys shared across screens, plus two UI helpers. The mutable
 * statics (video ids and titles, search text, the video list, liked ids, flags) are plain fields
 * that any class can read or overwrite, so a value seen here is whatever was written last.
 * hideKeyboard closes the soft keyboard for an activity's focused view. show_custom_dialog
 * overlays a temporary animated banner on an activity's content and removes it once the banner has
 * slid out again.
 */
package com.evmeTia.ConstantData;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evmeTia.R;
import com.evmeTia.model.VideoList;

import java.util.ArrayList;
import java.util.List;

public class Constants {


    public static boolean is_register = false;

    /**
     * type holds the number 2 and device_type the string "2"; changing one does not change the
     * other.
     */
    public static int type = 2;
    public static final String CITY = "city";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_IMAGE = "image_path";
    public static final String VIDEO_FILE = "video_file";
    public static final String VIDEO_THUMB = "video_thumb";
    public static final String VIDEO_TITLE = "video_title";
    public static final String COUNTRY = "COUNTRY";
    public static boolean result_ok = false;

    public static String search_text = "";

    public static String video_id = "";
    public static String video_title = "";

    public static String post_video_title = "";
    public static String post_video_description = "";
    public static String current_video_user_id = "";
    /**
     * Java's default for an int field gives 0 until something assigns a position.
     */
    public static int current_video_position;

    /**
     * Stays null until some code assigns a list, so readers must check for null first.
     */
    public static ArrayList<VideoList> allvideoListconstant;

    public static final String SIDE_MENU_SELECTED_POSITION = "side_menu_selected_position";

    public static final String IS_MUTE = "IS_MUTE";

    public static String device_type="2";
    public static String user_id_detail="";

    public static final String TEMP_IS_VIDEO_AUTOPLAY = "TEMP_IS_VIDEO_AUTOPLAY";
    public static final String IS_VIDEO_AUTOPLAY = "IS_VIDEO_AUTOPLAY";

    public static final String NIGHT_MODE = "night_mode";

    public static final String IS_VIDEO_ACTIVITY = "is_video_activity";

    public static String app_url = "Get More Videos Now "+System.getProperty("line.separator")+"https://play.google.com/store/apps/details?id=com.evmeTia";

    public static String share_video_url="";

    /**
     * Built once at class initialisation from two line separators followed by app_url; assigning
     * app_url later does not change share_url.
     */
    public static String share_url = System.getProperty("line.separator")+ System.getProperty("line.separator")+app_url;

    public static boolean isrefresh=true;

    /**
     * One shared, mutable list created at class load; every user of it sees the same instance.
     */
    public static List<String> likeVideoList = new ArrayList<>();

    /**
     * Hides the soft keyboard only when the input method is currently accepting text, using the
     * window token of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isAcceptingText()) {
                // getCurrentFocus() returns null when no view has focus; the exception that
                // follows is caught below and printed, so the call then changes nothing.
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Slides a message banner in from the top, then slides it out and removes it after 3.5 seconds.
    public static void show_custom_dialog(final Context context, final String message) {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // context must be an Activity, because it is cast for runOnUiThread and
                // addContentView; the font asset is loaded again on every call, and
                // createFromAsset throws if the path is absent.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/Roboto-Bold.ttf");

                // Each call adds a new TextView over the activity's content, so two quick calls
                // show two banners at once until each removes itself.
                final TextView view = new TextView(context);
                view.setText(message);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(20);
                view.setTypeface(typeface);
                view.setMinLines(2);
                view.setPadding(10,18,10,18);
                view.setBackgroundColor(context.getResources().getColor(R.color.custom_dialog_header));
                view.setTextColor(context.getResources().getColor(R.color.white));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                ((Activity)context).addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

                // Timeline: a 750 ms slide-in, then 3500 ms on screen counted from the end of the
                // slide-in, then a 450 ms slide-out, so the banner is gone about 4.7 seconds after
                // the call.
                YoYo.with(Techniques.SlideInDown).duration(750).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The no-argument Handler binds to the current thread's looper; this code
                        // runs on the UI thread, so the delayed runnable runs there too, where
                        // views may be changed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.SlideOutUp).duration(450).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Removing the view from its parent after the slide-out
                                        // keeps finished banners from piling up in the content
                                        // view.
                                        view.setVisibility(View.GONE);
                                        ((ViewGroup)view.getParent()).removeView(view);
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(view);

                            }
                        },3500);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(view);

            }
        });

    }

}
