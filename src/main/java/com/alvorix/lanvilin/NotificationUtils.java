/*
 * Posts, updates and cancels simple notifications through NotificationManagerCompat on one
 * high-importance channel. A process-wide singleton keeps the application context. Ids come from a
 * static counter shared by all callers. createNotification returns a fresh id, which
 * setNotification can reuse to replace that notification and removeNotification can use to cancel
 * it. setNotification creates the channel on every call, so posting works even if nothing created
 * the channel first.
 */
package com.alvorix.lanvilin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the app's plain notifications on the "default_channel" channel and hands out their ids.
 */
public class NotificationUtils {

    public static final String DEFAULT_CHANNEL_ID = "default_channel";

    private static NotificationUtils instance;
    /**
     * The counter starts at 1000, so the first id handed out is 1001. incrementAndGet keeps ids
     * unique across threads, but the count restarts with the process.
     */
    private static final AtomicInteger lastId = new AtomicInteger(1000);

    private final Context context;

    private NotificationUtils(Context context) {
        // Keeping only the application context stops the singleton from holding an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two first callers cannot build two instances; every later call ignores its
     * context argument.
     */
    public static synchronized NotificationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtils(context);
        }
        return instance;
    }

    public static void createDefaultNotificationChannel(Context context) {
        // Channels exist only from Android 8.0 (API 26); older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    context.getString(R.string.notification_default_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            // The description shown in the system settings is the channel id itself.
            channel.setDescription(DEFAULT_CHANNEL_ID);
            NotificationManagerCompat.from(context).createNotificationChannel(channel);
        }
    }

    public int getNewId() {
        return lastId.incrementAndGet();
    }

    /**
     * Posts a new notification and returns its id, for setNotification and removeNotification.
     */
    public int createNotification(int icon, String ticker, String title, String text, boolean ongoing) {
        int id = getNewId();
        setNotification(id, icon, ticker, title, text, ongoing);
        return id;
    }

    public void setNotification(int id, int icon, String ticker, String title, String text, boolean ongoing) {
        createDefaultNotificationChannel(context);
        // An ongoing notification stays until removeNotification cancels it; any other
        // notification is marked auto-cancel.
        Notification notification = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build();
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public void removeNotification(int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }
}
