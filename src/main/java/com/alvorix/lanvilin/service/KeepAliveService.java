package com.alvorix.lanvilin.service;

import android.app.Notification;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

/**
 * Base for services that may keep running for a while after their last client left. startKeepAlive
 * shows the subclass's "running" notification and keeps the service alive until stopKeepAlive;
 * stopSelfDelayed stops it after a grace period unless cancelStopSelfDelayed comes first.
 */
public abstract class KeepAliveService extends JobService {

    protected static final int RUNNING_NOTIFICATION_ID = 0x4b41;

    private final Handler stopHandler = new Handler(Looper.getMainLooper());
    private final Runnable stopSelfRunnable = this::stopSelf;
    private boolean keepAlive;
    private boolean runningNotificationShown;

    /**
     * Foreground service type the subclass runs as.
     */
    protected abstract int getServiceType();

    /**
     * The notification shown while the service is kept alive.
     */
    protected abstract Notification createRunningNotification();

    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Keeps the service running without clients and shows its running notification.
     */
    public void startKeepAlive() {
        cancelStopSelfDelayed();
        keepAlive = true;
        Notification notification = createRunningNotification();
        NotificationManagerCompat.from(this).notify(RUNNING_NOTIFICATION_ID, notification);
        showRunningNotification();
    }

    /**
     * Ends the keep-alive; the running notification stays until dismissRunningNotification.
     */
    public void stopKeepAlive() {
        keepAlive = false;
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

    @Override
    public void onDestroy() {
        cancelStopSelfDelayed();
        keepAlive = false;
        super.onDestroy();
    }
}
