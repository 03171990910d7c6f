package com.evmeTia.Notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.R;
import com.evmeTia.Receiver.MyNotificationReceiver;
import com.evmeTia.activity.FullScreenVideoPlayer;
import com.evmeTia.activity.VideoDetailActivity;

public class CreateNotification {
    public static final String CHANNEL_ID = "channel1";
    public static final String ACTION_PLAY = "actionPlay";
    public static android.support.v4.app.NotificationCompat.Builder notification;
    private static MediaSessionCompat mediaSessionCompat;

    public static void CreateNewNotification(Context context, int icon, String noticontenttext, String notititle) {
        PendingIntent playpa = null, pending = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (mediaSessionCompat == null) mediaSessionCompat = new MediaSessionCompat(context.getApplicationContext(), "tag");
            Bitmap icona = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.sec_60_logo);
            Intent playint = new Intent(context, MyNotificationReceiver.class)
                    .setAction(ACTION_PLAY);
            playpa = PendingIntent.getBroadcast(context, 0, playint, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Prefs.getBoolean(Constants.IS_VIDEO_ACTIVITY, false)) {
                Intent go_video = new Intent(context, VideoDetailActivity.class);
                go_video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pending = PendingIntent.getActivity(context, 0, go_video, 0);
            } else {
                Intent go_video = new Intent(context, FullScreenVideoPlayer.class);
                go_video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pending = PendingIntent.getActivity(context, 0, go_video, 0);
            }
            notification = new NotificationCompat.Builder(context, CHANNEL_ID);
            notification.setSmallIcon(R.drawable.sec_60_logo).setContentTitle("60Secs")
                    .setContentText(noticontenttext).setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setContentIntent(pending).setOngoing(true)
                    .addAction(icon, "Play", playpa)
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0)
                            .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setLargeIcon(icona).setPriority(NotificationCompat.PRIORITY_MAX).build();
            notificationManagerCompat.notify(1, notification.build());
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (mediaSessionCompat == null) mediaSessionCompat = new MediaSessionCompat(context.getApplicationContext(), "tag");
            Bitmap icona = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.sec_60_logo);
            Intent playint = new Intent(context, MyNotificationReceiver.class)
                    .setAction(ACTION_PLAY);
            playpa = PendingIntent.getBroadcast(context, 0, playint, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Prefs.getBoolean(Constants.IS_VIDEO_ACTIVITY, false)) {
                Intent go_video = new Intent(context, VideoDetailActivity.class);
                go_video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pending = PendingIntent.getActivity(context, 0, go_video, 0);
            } else {
                Intent go_video = new Intent(context, FullScreenVideoPlayer.class);
                go_video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pending = PendingIntent.getActivity(context, 0, go_video, 0);
            }
            notification = new NotificationCompat.Builder(context, CHANNEL_ID);
            notification.setSmallIcon(R.drawable.sec_60_logo).setContentTitle("60Secs")
                    .setContentText(noticontenttext).setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setContentIntent(pending).setOngoing(true)
                    .addAction(icon, "Play", playpa)
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0)
                            .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setLargeIcon(icona).setPriority(NotificationCompat.PRIORITY_LOW).build();
            notificationManagerCompat.notify(1, notification.build());
        }
    }
}
