package com.alvorix.lanvilin.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Base for services that may keep running for a while after their last client left.
 * startKeepAlive shows the subclass's "running" notification and keeps the service alive for the
 * keep-alive time given to the constructor, after which it stops itself; stopKeepAlive ends that
 * grace without stopping. stopSelfDelayed stops the service after a delay unless
 * cancelStopSelfDelayed comes first. The notification's stop action (createStopServicePendingIntent)
 * stops the service.
 */
public abstract class KeepAliveService extends JobService {

    protected static final int RUNNING_NOTIFICATION_ID = 0x4b41;

    private final String name;
    private final long keepAliveMillis;
    private final Handler stopHandler = new Handler(Looper.getMainLooper());
    private final Runnable stopSelfRunnable = this::stopSelf;
    private final Runnable keepAliveEndRunnable = this::onKeepAliveEnd;
    private boolean keepAlive;
    private boolean runningNotificationShown;
    private BroadcastReceiver stopReceiver;

    /**
     * @param name            the service's name, for its log and its stop action
     * @param keepAliveMillis how long startKeepAlive keeps the service without clients
     */
    public KeepAliveService(String name, long keepAliveMillis) {
        this.name = name;
        this.keepAliveMillis = keepAliveMillis;
    }

    /**
     * Foreground service type the subclass runs as.
     */
    protected abstract int getServiceType();

    /**
     * The notification shown while the service is kept alive.
     */
    protected abstract Notification createRunningNotification();

    /**
     * Keeps the service running without clients for the keep-alive time and shows its running
     * notification.
     */
    public void startKeepAlive() {
        cancelStopSelfDelayed();
        stopHandler.removeCallbacks(keepAliveEndRunnable);
        keepAlive = true;
        Notification notification = createRunningNotification();
        NotificationManagerCompat.from(this).notify(RUNNING_NOTIFICATION_ID, notification);
        showRunningNotification();
        stopHandler.postDelayed(keepAliveEndRunnable, keepAliveMillis);
    }

    /**
     * Ends the keep-alive grace; the service keeps running and the running notification stays
     * until dismissRunningNotification.
     */
    public void stopKeepAlive() {
        stopHandler.removeCallbacks(keepAliveEndRunnable);
        keepAlive = false;
    }

    private void onKeepAliveEnd() {
        Log.d(name, "Keep-alive time is over, stopping");
        keepAlive = false;
        dismissRunningNotification();
        stopSelf();
    }

    /**
     * Records that the running notification is on screen.
     */
    protected void showRunningNotification() {
        runningNotificationShown = true;
    }

    protected void dismissRunningNotification() {
        if (runningNotificationShown) {
            NotificationManagerCompat.from(this).cancel(RUNNING_NOTIFICATION_ID);
            runningNotificationShown = false;
        }
    }

    /**
     * Stops the service after the delay (milliseconds), unless cancelled before.
     */
    public void stopSelfDelayed(long delayMillis) {
        stopHandler.removeCallbacks(stopSelfRunnable);
        stopHandler.postDelayed(stopSelfRunnable, delayMillis);
    }

    public void cancelStopSelfDelayed() {
        stopHandler.removeCallbacks(stopSelfRunnable);
    }

    /**
     * The intent of a notification's stop action: it ends the keep-alive and stops the service.
     */
    protected PendingIntent createStopServicePendingIntent() {
        String action = getPackageName() + "." + name + ".STOP";
        if (stopReceiver == null) {
            stopReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    stopKeepAlive();
                    dismissRunningNotification();
                    stopSelf();
                }
            };
            ContextCompat.registerReceiver(this, stopReceiver, new IntentFilter(action),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        Intent intent = new Intent(action).setPackage(getPackageName());
        return PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        cancelStopSelfDelayed();
        stopHandler.removeCallbacks(keepAliveEndRunnable);
        keepAlive = false;
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
        super.onDestroy();
    }
}
