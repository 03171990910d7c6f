/*
 * Posts or replaces an ongoing media-style notification. It carries one Play action, which
 * broadcasts ACTION_PLAY to MyNotificationReceiver, and a tap target that opens either
 * VideoDetailActivity or FullScreenVideoPlayer depending on the IS_VIDEO_ACTIVITY preference. One
 * MediaSessionCompat is created lazily and reused, and the latest builder is kept in a public
 * static field. The two SDK branches build the same notification and differ only in priority:
 * maximum on Android 8 and later, low before it.
 */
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
    /**
     * Every notification here is posted to this channel id; on Android 8 and later a channel with
     * this id must already be registered for it to appear.
     */
    public static final String CHANNEL_ID = "channel1";
    public static final String ACTION_PLAY = "actionPlay";
    /**
     * Replaced on every call, so it holds the builder of the most recent notification.
     */
    public static NotificationCompat.Builder builder;
    /**
     * Created once with the application context and then kept, so every notification links the
     * same session token.
     */
    private static MediaSessionCompat mediaSessionCompat;

    /**
     * icon is the drawable for the single action, whose label is always "Play"; contentText
     * becomes the body line.
     */
    public static void CreateNewNotification(Context context, int icon, String contentText, String thumbUrl) {
        PendingIntent playPendingIntent = null, contentIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (mediaSessionCompat == null) mediaSessionCompat = new MediaSessionCompat(context.getApplicationContext(), "tag");
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.sec_60_logo);
            Intent playIntent = new Intent(context, MyNotificationReceiver.class)
                    .setAction(ACTION_PLAY);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent for this
            // action and refreshes it on each call instead of creating another.
            playPendingIntent = PendingIntent.getBroadcast(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A missing preference counts as false, which selects the full-screen player.
            if (Prefs.getBoolean(Constants.IS_VIDEO_ACTIVITY, false)) {
                Intent openPlayerIntent = new Intent(context, VideoDetailActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing instance forward and clears the
                // activities above it, delivering the intent to that instance instead of starting
                // another copy.
                openPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // With flags 0, an existing PendingIntent for the same activity and request code
                // is returned as it stands.
                contentIntent = PendingIntent.getActivity(context, 0, openPlayerIntent, 0);
            } else {
                Intent openPlayerIntent = new Intent(context, FullScreenVideoPlayer.class);
                openPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, openPlayerIntent, 0);
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // setShowActionsInCompactView(0) keeps the Play action, at index 0, visible when
            // collapsed; setOngoing stops the user swiping it away, and setOnlyAlertOnce stops
            // repeat posts from alerting again.
            builder.setSmallIcon(R.drawable.sec_60_logo).setContentTitle("60Secs")
                    .setContentText(contentText).setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setContentIntent(contentIntent).setOngoing(true)
                    .addAction(icon, "Play", playPendingIntent)
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0)
                            .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setLargeIcon(largeIcon).setPriority(NotificationCompat.PRIORITY_MAX).build();
            // The fixed id 1 makes each call replace the earlier notification rather than add a
            // second one.
            notificationManagerCompat.notify(1, builder.build());
        } else {
            // Before Android 8: the same steps as above, except that the notification is built
            // with low priority.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (mediaSessionCompat == null) mediaSessionCompat = new MediaSessionCompat(context.getApplicationContext(), "tag");
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.sec_60_logo);
            Intent playIntent = new Intent(context, MyNotificationReceiver.class)
                    .setAction(ACTION_PLAY);
            playPendingIntent = PendingIntent.getBroadcast(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Prefs.getBoolean(Constants.IS_VIDEO_ACTIVITY, false)) {
                Intent openPlayerIntent = new Intent(context, VideoDetailActivity.class);
                openPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, openPlayerIntent, 0);
            } else {
                Intent openPlayerIntent = new Intent(context, FullScreenVideoPlayer.class);
                openPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, openPlayerIntent, 0);
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.sec_60_logo).setContentTitle("60Secs")
                    .setContentText(contentText).setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setContentIntent(contentIntent).setOngoing(true)
                    .addAction(icon, "Play", playPendingIntent)
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0)
                            .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setLargeIcon(largeIcon).setPriority(NotificationCompat.PRIORITY_LOW).build();
            notificationManagerCompat.notify(1, builder.build());
        }
    }
}
