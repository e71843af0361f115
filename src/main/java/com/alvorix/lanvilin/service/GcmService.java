package com.alvorix.lanvilin.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.task_manager.tasks.TasksActivity;
import com.google.android.gms.gcm.GcmListenerService;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinSettings;

/**
 * <p/>
 * This class is used to notify the user about any new notifications sent to him through Google Cloud Messaging.
 * When the user clicks on the notification, based on the work type setting, he will be redirected to the
 * main screen of his work mode.
 *
 */
public class GcmService extends GcmListenerService {

    // Tag of the log messages.
    private static final String LOGTAG = "GcmService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // If the "msg" key is missing, getString yields null and the notification shows no text.
        sendNotification(data.getString("msg"));
        LOG.e(LOGTAG, data.toString());
    }

    @Override
    public void onDeletedMessages() {
        sendNotification("Deleted messages on server");
        LOG.e(LOGTAG, "Deleted messages on server");
    }

    @Override
    public void onMessageSent(String msgId) {
        sendNotification("Upstream message sent. Id=" + msgId);
        LOG.e(LOGTAG, msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        sendNotification("Upstream message send error. Id=" + msgId + ", error" + error);
        LOG.e(LOGTAG, "Upstream message send error. Id=" + msgId + ", error" + error);
    }

    /**
     * Creates a notification and shows it in the OS drag-down status bar.
     *
     * @param message - body of the notification.
     */
    private void sendNotification(final String message) {
        //By default the call is for the record track screen.
        Class<? extends Activity> aClass = RecordTrackActivity.class;

        // The setting is stored as a string. Only "true", in any case, selects the tasks screen; a
        // missing value falls back to "false".
        boolean isUserSUB = Boolean.parseBoolean(lanviLinSettings.getPref(lanviLinSettings.WORK_TYPE, "false"));

        if(isUserSUB){
            /* If the work type setting is on then open the tasks screen*/
            aClass = TasksActivity.class;
        }

        Intent intent = new Intent(this, aClass);
        // CLEAR_TOP reuses an existing instance of the target screen and closes the screens above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel is created before the builder refers to "default_channel", because Android 8
        // and later require a channel to post.
        NotificationUtils.createDefaultNotificationChannel(this);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NotificationUtils.DEFAULT_CHANNEL_ID)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setContentTitle(getText(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
