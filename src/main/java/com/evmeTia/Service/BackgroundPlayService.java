/*
 * Service that refuses binding by returning null from onBind, so clients can only start it, not
 * bind to it.
 */
package com.evmeTia.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class BackgroundPlayService extends Service {

    private static final String TAG = null;
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
