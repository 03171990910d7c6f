/*
 * Shows a non-cancellable yes/no alert on an activity's UI thread and reports the choice through
 * OnItemClick: 0 for the negative button, 1 for the positive. The message and both button labels
 * are wrapped in spans carrying the Roboto-Regular font before the dialog is built. The message
 * text size, the button text sizes and the button casing are adjusted only after the dialog is
 * shown.
 */
package com.evmeTia.ConstantData;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.TextView;

import com.evmeTia.R;

public class DialogAlert {

    public static void show_dialog_yes_no(final Context context, final String message, final OnItemClick onItemClick) {

        // Each span runs from 0 to the string's length, so every character takes the font.
        final SpannableString spMessage = new SpannableString(message);
        spMessage.setSpan(new TypefaceSpan(context, "Roboto-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButtonYes = new SpannableString(context.getString(R.string.yes));
        spButtonYes.setSpan(new TypefaceSpan(context, "Roboto-Regular.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButtonNo = new SpannableString(context.getString(R.string.no));
        spButtonNo.setSpan(new TypefaceSpan(context, "Roboto-Regular.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // context is cast to Activity for runOnUiThread, so callers must pass an Activity
                // or the call throws.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle).setMessage(spMessage)
                        .setNegativeButton(spButtonNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onItemClick.onItemClicked(0);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(spButtonYes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onItemClick.onItemClicked(1);
                            }
                        });
                // Back presses and outside touches cannot close the dialog, so closing it always
                // goes through a button and its callback.
                alertDialog.setCancelable(false);
                AlertDialog alert = alertDialog.create();
                alert.show();
                // findViewById and getButton are called only after show(), since the dialog's
                // views and buttons do not exist before it is shown.
                TextView tv = alert.findViewById(android.R.id.message);
                tv.setTextSize(16);
                Button nagativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nagativeButton.setAllCaps(false);
                nagativeButton.setTextSize(18);
                Button positiveButton =  alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setAllCaps(false);
                positiveButton.setTextSize(18);
            }
        });
    }
}
