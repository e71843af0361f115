/*
 * Chooses the Bluetooth source, registers a listener that does nothing, and builds the service
 * from the start intent that requestUpdates queued. After the listener is removed and the looper
 * idles, the running notification must exist and the service must still run. Sending the
 * notification's first action must then stop the service and remove that notification. Koin is
 * stopped after the test.
 */
package com.alvorix.lanvilin.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.SatelliteStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * LocationService on an external (Bluetooth) receiver: when its last listener leaves, the service is kept
 * alive with its running notification; the notification's stop action ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theLastListenerLeavingKeepsTheServiceUntilTheNotificationStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the Bluetooth source, leaving keeps the service alive; in LocationServiceTest the
        // demo source instead stops itself a minute later.
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_BT.name());
        // Only the listener's registration and removal matter, so every callback is empty.
        LocationListener listener = new LocationListener() {
            @Override public void onLocationChanged(Location location) { }
            @Override public void onSatelliteStatusChanged(SatelliteStatus satelliteStatus) { }
            @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
            @Override public void onProviderEnabled(String provider) { }
            @Override public void onProviderDisabled(String provider) { }
        };
        LocationService.requestUpdates(app, listener, LocationService.Precision.VERY_HIGH_1HZ);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        LocationService.removeUpdates(app, listener);
        // Idling runs what removeUpdates posted to the main looper before the notification is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification running = shadowOf(notifications).getNotification(KeepAliveService.RUNNING_NOTIFICATION_ID);
        assertNotNull(running);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // Sending the first action's PendingIntent delivers the stop; the idle after it lets that
        // delivery run.
        running.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(KeepAliveService.RUNNING_NOTIFICATION_ID));
        // destroy runs onDestroy, which the self-stop alone does not do under Robolectric.
        service.destroy();
    }
}
