/*
 * Shows and cancels a single high-priority autosteer notification. The constructor creates the
 * default notification channel before any notify call can use it. Each notify builds a
 * notification with the message as ticker, body text and expanded big text, and posts it under one
 * fixed id, so a new message replaces the one already shown. Tapping it opens RecordTrackActivity
 * and dismisses it, because it auto-cancels.
 */
package com.lanvilin.gps_guidance.recorder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;

public class AutosteerNotification {

    /**
     * Fixed id shared by notify and cancel; any other notification posted with this id would
     * replace or be replaced by this one.
     */
    private static final int AUTOSTEER_NOTIFICATION_ID = 1000;

    private final Context context;
    private final NotificationManagerCompat notificationManager;

    public AutosteerNotification(Context context) {
        this.context = context;
        notificationManager = NotificationManagerCompat.from(context);
        NotificationUtils.createDefaultNotificationChannel(context);
    }

    public void notify(String message) {
        // The content intent uses request code 0 and no flags, so every notify shares the same
        // PendingIntent for the activity.
        Notification notification = new NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_steering)
                .setContentIntent(
                        PendingIntent.getActivity(
                                context,
                                0,
                                new Intent(context, RecordTrackActivity.class),
                                0
                        )
                )
                .setTicker(message)
                .setContentTitle(LocalizationUtilKt.translate(R.string.autosteer))
                .setContentText(message)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(message)
                )
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();
        // Reusing the same id updates the notification already shown instead of adding a second
        // one.
        notificationManager.notify(AUTOSTEER_NOTIFICATION_ID, notification);
    }

    public void cancel() {
        // Removes the notification under the fixed id; this does nothing if it is not showing.
        notificationManager.cancel(AUTOSTEER_NOTIFICATION_ID);
    }
}
