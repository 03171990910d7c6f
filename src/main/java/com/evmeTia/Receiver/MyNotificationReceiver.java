/*
 * Relays every broadcast it receives as a "TRACK_TRACK" broadcast that carries the original
 * intent's action in the "action" extra, which FullScreenVideoPlayer's registered receiver reads.
 */
package com.evmeTia.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyNotificationReceiver extends BroadcastReceiver{

    public static int REQUEST_CODE = 10;
    public static int REQUEST_CODE_NOTIFICATION = 1212;
    public static final String RESUME_ACTION = "RESUME_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("TRACK_TRACK").putExtra("action",intent.getAction()));
    }
}
