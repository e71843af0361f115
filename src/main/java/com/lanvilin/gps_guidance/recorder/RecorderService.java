/*
 * Base for foreground recording services that combines wake lock handling, one ongoing
 * notification, locale setup and location-quality warnings. Subclasses call acquireWakelock and
 * sendNotify while recording, and removeNotify and releaseWakelock when done. The notification id
 * and the wake lock are kept in fields, so repeated calls reuse them. Accuracy and provider-status
 * callbacks raise user notifications only while bounded is false, and the accuracy warning also
 * needs isRecorderRunning to report true. The location and provider-change callbacks are empty
 * here, so a subclass must override them to react.
 */
package com.lanvilin.gps_guidance.recorder;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.utils.Localization;

import java.util.Locale;

public abstract class RecorderService extends Service implements AccuracyListener, LocationListener {
    /**
     * -1 means no foreground notification is posted; sendNotify allocates an id on first use and
     * removeNotify resets it to -1.
     */
    private int notifyID = -1;
    protected boolean bounded;
    protected String LOGTAG;
    protected boolean notEnoughAccuracy;
    /**
     * Id of the low-accuracy warning notification, or -1 until the first warning is created.
     */
    private int notifyAccuracyID = -1;
    private PowerManager.WakeLock wakeLock;

    protected void acquireWakelock() {
        // The lock is created once, lazily; its tag is the package name, a colon and the concrete
        // subclass's simple name.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.
                        newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":" + getClass().getSimpleName());
            }
        }
        // The isHeld check makes repeated calls harmless; the lock is acquired without a timeout,
        // so it stays held until releaseWakelock.
        if (wakeLock != null && !wakeLock.isHeld()) {
            Log.d(LOGTAG, "Acquire wakelock");
            wakeLock.acquire();
        }
    }

    protected void releaseWakelock() {

        if (wakeLock != null && wakeLock.isHeld()) {
            Log.d(LOGTAG, "Release wakelock");
            wakeLock.release();
            // Dropping the reference means the next acquireWakelock builds a fresh lock.
            wakeLock = null;
        }
    }

    protected void sendNotify(final String message) {
        final NotificationUtils notificationUtils = NotificationUtils.getInstance(this);
        // The id is allocated only once, so later calls replace the same foreground notification
        // with new text instead of adding another.
        if (notifyID == -1) {
            notifyID = notificationUtils.getNewId();
        }
        Notification notification = createRunningNotification(message);
        startForeground(notifyID, notification);
    }

    protected Notification createRunningNotification(String message) {
        // On Android 8 and later the notification appears only if a channel with this id has been
        // created.
        String channelId = "default_channel";
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notification_logo)
                .setColor(getResources().getColor(R.color.primary))
                .setTicker(getString(R.string.measuredtype_gps))
                .setContentTitle(getString(R.string.measuredtype_gps))
                .setContentText(message)
                .build();
    }

    protected void removeNotify() {
        if (notifyID != -1) {
            // Passing true also removes the notification; resetting the id makes the next
            // sendNotify allocate a new one.
            stopForeground(true);
            notifyID = -1;
        }
    }

    protected void setServiceLocale() {
        String language = lanviLinSettings.getAppLocalization();
        Locale locale = Localization.getLocale(language);
        Configuration configuration = this.getResources().getConfiguration();
        // Both the JVM default locale and the resource configuration are changed, so later
        // getString calls return text in the language chosen in the app settings.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration,
                getResources().getDisplayMetrics());
    }

    /**
     * No-op; subclasses may override.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    protected abstract boolean isRecorderRunning();

    @Override
    public void onNotEnoughAccuracy() {
        // A warning is shown only while not bounded and a recording is running; in every other
        // case an existing warning is removed.
        if (!bounded && isRecorderRunning()) {
            if (!notEnoughAccuracy) {
                String messageText = getString(R.string.message_not_enough_accuracy);
                // The first warning creates a notification and keeps its id; later warnings
                // overwrite that same notification.
                if (notifyAccuracyID == -1) {

                    notifyAccuracyID = NotificationUtils.getInstance(this).createNotification(R.drawable.notification_logo, messageText,
                            messageText, null, false);
                } else {
                    NotificationUtils.getInstance(this).setNotification(notifyAccuracyID, R.drawable.notification_logo, messageText,
                            messageText, null, false);
                }
            }
        } else {
            if (notifyAccuracyID != -1) {
                NotificationUtils.getInstance(this).removeNotification(notifyAccuracyID);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Reads the status code from extras and shows the error notification only for error codes,
        // and only while not bounded.
        if (!bounded && LocationService.isStatusCodeError(LocationService.getStatusCode(extras))) {
            LocationService.showErrorNotification(this, extras);
        }
    }
}
