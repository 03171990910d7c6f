/*
 * Static helpers used by the screens: a sign-in check from Prefs, connectivity, keyboard hiding,
 * password hashing and checks, an email check, MIME lookup and an image file path on external
 * storage.
 */
package com.evmeTia.ConstantData;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.security.MessageDigest;

public class Utils {

    public static boolean checkIsLogin() {
        // A missing user_id reads as the default, so it counts as signed out.
        return !Prefs.getString("user_id", "").equals("");
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to use, so nothing happens.
        if (view != null) {
            hideKeyboard(activity, view);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the keyboard's window works, since only its window token is used.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String get_SHA_512_SecurePassword(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes("UTF-8"));
            byte[] bytes = md.digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the first, leaving
                // two digits with any leading zero: byte 0x0a gives 266, "10a", "0a"; byte -1
                // gives 511, "1ff", "ff". The 64-byte digest becomes 128 lowercase hex characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wraps the checked exceptions of getInstance and getBytes.
            throw new RuntimeException(e);
        }
    }

    // At least one letter and one digit, no whitespace. Callers check the length.
    public static boolean isPasswordValid(String password) {
        // For example, abc1234 passes, abcdefg fails for lack of a digit, and abc 123 fails on the
        // space.
        return password.matches("^(?=.*[A-Za-z])(?=.*[0-9])\\S+$");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isStringNull(String s) {
        // Only null and the empty string count; a string of spaces does not.
        return s == null || s.equals("");
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static File getOutputMediaFile() {
        File folder = new File(Environment.getExternalStorageDirectory(), "60Secs");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only the path is built; the folder is created, but the image file itself is not.
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
