/*
 * Each test first writes the location source preferences, then registers a Listener through
 * requestUpdates. It builds the service from the start intent that requestUpdates queued and runs
 * its create and start steps. The demo tests serve NMEA from a loopback ServerSocket on a daemon
 * thread. The Listener stores the newest fix in an AtomicReference that the test thread polls
 * through MainLooper.runUntil, or reads after moving Robolectric's clock. Each test ends with
 * removeUpdates and destroy, and Koin is stopped after it.
 */
package com.alvorix.lanvilin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection;
import com.alvorix.lanvilin.status_check.StatusCode;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import com.lanvilin.testing.MainLooper;

/**
 * LocationService with the demo provider chosen in the settings: a listener's request starts the service,
 * which reads the demo device's NMEA over its socket (here a local one) and hands the fixes on; once the
 * last listener leaves, the service stops itself a minute later. Also the other sources chosen the same
 * way: a recorded GPX track, and a Wi-Fi receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theDemoDevicesFixesReachTheListenerUntilItLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 takes any free port, with a backlog of 1 and on loopback only. Closing the socket
        // at the end of the try block makes the serving thread's accept or write fail, which ends
        // that thread.
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread nmea = new Thread(() -> serveNmea(device));
            // The thread is a daemon, so a thread still blocked in accept or sleep cannot keep the
            // JVM running.
            nmea.setDaemon(true);
            nmea.start();
            // The demo source finds the device through the Wi-Fi address and port settings, so
            // these point it at the local socket.
            lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.DEMO.name());
            lanviLinSettings.setPref(lanviLinSettings.WIFI_DEVICE_IP, device.getInetAddress().getHostAddress());
            lanviLinSettings.setPref(lanviLinSettings.WIFI_DEVICE_PORT, String.valueOf(device.getLocalPort()));

            AtomicReference<Location> fix = new AtomicReference<>();
            LocationListener listener = new Listener(fix);
            LocationService.requestUpdates(app, listener, LocationService.Precision.VERY_HIGH_1HZ);
            // Under Robolectric, requestUpdates only queues the start intent. Here the service is
            // built from that intent, and onCreate and then onStartCommand run with flags 0 and
            // start id 1.
            ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            assertTrue(MainLooper.runUntil(10, () -> fix.get() != null));
            // NMEA gives latitude as ddmm.mmm, so "5000.000" is 50 degrees and 0 minutes, which is
            // 50.0. Likewise "03000.000" is 30.0 east.
            assertEquals(50.0, fix.get().getLatitude(), 1e-6);
            assertEquals(30.0, fix.get().getLongitude(), 1e-6);

            LocationService.removeUpdates(app, listener);
            // The two idles bracket the one-minute delay: 30 s after the last listener leaves, the
            // service is still running; 31 s later, at 61 s in all, it has stopped itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }
    }

    @Test
    public void aRestartStartsTheServiceAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This socket is never accepted on; it only gives the settings a reachable address, since
        // this test needs no fixes.
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.DEMO.name());
            lanviLinSettings.setPref(lanviLinSettings.WIFI_DEVICE_IP, device.getInetAddress().getHostAddress());
            lanviLinSettings.setPref(lanviLinSettings.WIFI_DEVICE_PORT, String.valueOf(device.getLocalPort()));
            LocationListener listener = new Listener(new AtomicReference<>());
            LocationService.requestUpdates(app, listener, LocationService.Precision.VERY_HIGH_1HZ);
            ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

            // The restart must both stop the running service and queue a new start intent for
            // LocationService; the lines that follow check each.
            LocationService.restartLocationService();
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();

            Intent restarted = shadowOf(app).getNextStartedService();
            LocationService.removeUpdates(app, listener);
            assertNotNull(restarted);
            assertEquals(LocationService.class.getName(), restarted.getComponent().getClassName());
        }
    }

    /** A receiver back from a signal loss some 220 m on: its later fixes reach the listener again. */
    @Test
    public void theDemoDevicesFixesGoOnAfterAJump() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The later latitude "5000.120" is 50 degrees and 0.120 minutes, which is 50.002
            // degrees. At about 111.2 km per degree, 0.002 degrees is about 222 m north.
            Thread nmea = new Thread(() -> serveNmea(device, "5000.120"));
            nmea.setDaemon(true);
            nmea.start();
            lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.DEMO.name());
            lanviLinSettings.setPref(lanviLinSettings.WIFI_DEVICE_IP, device.getInetAddress().getHostAddress());
            lanviLinSettings.setPref(lanviLinSettings.WIFI_DEVICE_PORT, String.valueOf(device.getLocalPort()));

            AtomicReference<Location> fix = new AtomicReference<>();
            LocationListener listener = new Listener(fix);
            LocationService.requestUpdates(app, listener, LocationService.Precision.VERY_HIGH_1HZ);
            ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            assertTrue(MainLooper.runUntil(10, () -> fix.get() != null));
            assertEquals(50.0, fix.get().getLatitude(), 1e-6);
            // The threshold 50.001 lies between the first position (50.0) and the jumped one
            // (50.002), so it passes only once a fix after the jump arrives.
            assertTrue(MainLooper.runUntil(10, () -> fix.get().getLatitude() > 50.001));

            LocationService.removeUpdates(app, listener);
            service.destroy();
        }
    }

    /** With no receiver chosen, the Wi-Fi source doesn't hang on connecting: it finds none and looks again. */
    @Test
    public void aWifiSourceWithNoReceiverChosenLooksForOneAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The Wi-Fi source is chosen with no device address or port written.
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_SOCKET.name());
        LocationListener listener = new Listener(new AtomicReference<>());
        LocationService.requestUpdates(app, listener, LocationService.Precision.VERY_HIGH_1HZ);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        List<StatusCode> connection = new CopyOnWriteArrayList<>();
        // Only status events from CheckWifiSocketConnection are collected. A CopyOnWriteArrayList
        // lets events be added from another thread while runUntil reads the list.
        Disposable watch = LocationService.getProviderStatusCheckManager().getStatusChangedEventObserver()
                .of(CheckWifiSocketConnection.class).subscribe(event -> connection.add(event.statusCode));

        // Passes once a connection attempt has started (IN_PROGRESS) and a NONE came after it,
        // meaning the attempt ended with no receiver and the check went on. The message prints the
        // whole sequence.
        assertTrue(connection.toString(), MainLooper.runUntil(10, () -> connection.contains(StatusCode.IN_PROGRESS)
                && connection.lastIndexOf(StatusCode.NONE) > connection.indexOf(StatusCode.IN_PROGRESS)));

        // The subscription is disposed before the service stops, so no events are added after the
        // test is done with the list.
        watch.dispose();
        LocationService.removeUpdates(app, listener);
        service.destroy();
    }

    /** A recorded track played twice as fast: its point recorded 10 s after the first comes 5 s after it. */
    @Test
    public void aRecordedTrackPlaysAtItsOwnPaceDividedByTheSpeedSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File track = new File(app.getFilesDir(), "track.gpx");
        // Three points are recorded 10 s apart, with latitudes stepping by 0.001.
        Files.write(track.toPath(), ("<gpx><trk><trkseg>" + trackPoint("50.000", "06:30:00") + trackPoint("50.001", "06:30:10")
                + trackPoint("50.002", "06:30:20") + "</trkseg></trk></gpx>").getBytes(StandardCharsets.UTF_8));
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.DEMO_GPX.name());
        lanviLinSettings.setPref("gps_gpx_file", track.getPath());
        // With the multiplier 2, each 10 s gap in the recording is played as 5 s.
        lanviLinSettings.setPref("gps_gpx_mul", "2");

        AtomicReference<Location> fix = new AtomicReference<>();
        LocationListener listener = new Listener(fix);
        LocationService.requestUpdates(app, listener, LocationService.Precision.VERY_HIGH_1HZ);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(MainLooper.runUntil(10, () -> fix.get() != null));
        // The second point is due 5 s after the first. At 4 s the latitude is still 50.000; 2 s
        // more makes 6 s, past the second point's 5 s but short of the third's 10 s, so it reads
        // 50.001.
        assertEquals(50.000, latitudeAfter(Duration.ofSeconds(4), fix), 1e-6);
        assertEquals(50.001, latitudeAfter(Duration.ofSeconds(2), fix), 1e-6);

        LocationService.removeUpdates(app, listener);
        service.destroy();
    }

    private static String trackPoint(String lat, String time) {
        // All points share longitude 30.0 and differ only in latitude and UTC time of day.
        return "<trkpt lat=\"" + lat + "\" lon=\"30.0\"><time>2024-05-01T" + time + "Z</time></trkpt>";
    }

    /** The latitude of the last fix once the clock has gone on by {@code time} and the provider's thread has had its turn. */
    private static double latitudeAfter(Duration time, AtomicReference<Location> fix) throws InterruptedException {
        // idleFor moves the clock and runs the main-looper tasks that fall due. The 300 ms real
        // sleep gives the provider's own thread time to post its fix, and the second idle delivers
        // what was posted.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return fix.get().getLatitude();
    }

    /** The demo device: a GGA and an RMC fix at 50 N 30 E, every 200 ms, to whoever connects. */
    private static void serveNmea(ServerSocket device) {
        serveNmea(device, "5000.000");
    }

    /** As above, a second apart, and from the 16th fix on at the latitude laterLat. */
    private static void serveNmea(ServerSocket device, String laterLat) {
        // Only the first client is accepted; try-with-resources closes both the connection and its
        // stream when the loop ends with an exception.
        try (Socket client = device.accept(); OutputStream out = client.getOutputStream()) {
            for (int i = 0; ; i++) {
                // Rounds 0 to 14 use 50 degrees; from i = 15, the 16th round, laterLat is used.
                String lat = i < 15 ? "5000.000" : laterLat;
                // The time is hhmmss with hour 12, minute i / 60 and second i % 60. For example, i
                // = 75 gives "120115".
                String time = String.format("12%02d%02d", i / 60, i % 60);
                // Each round sends a GGA and an RMC sentence with the same time and position,
                // encoded as ASCII.
                out.write((nmea("GPGGA," + time + "," + lat + ",N,03000.000,E,1,08,0.9,545.4,M,46.9,M,,")
                        + nmea("GPRMC," + time + ",A," + lat + ",N,03000.000,E,000.0,084.4,171226,003.1,W"))
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // Rounds go out every 200 ms of real time, so about five fixes a second arrive,
                // though their time stamps step by one second. The jump at round 15 therefore
                // comes about 3 s after connecting.
                Thread.sleep(200);
            }
        } catch (Exception ignored) {
            // the test closed the socket
        }
    }

    /**
     * The checksum is the XOR of every character between '$' and '*', written as two uppercase hex
     * digits and followed by CRLF. For example, body "A" (0x41) gives "$A*41\r\n".
     */
    private static String nmea(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /**
     * Keeps only the latest location in the shared reference; the status callbacks are ignored.
     */
    private static class Listener implements LocationListener {
        private final AtomicReference<Location> fix;

        Listener(AtomicReference<Location> fix) {
            this.fix = fix;
        }

        @Override
        public void onLocationChanged(Location location) {
            fix.set(location);
        }

        @Override
        public void onSatelliteStatusChanged(SatelliteStatus satelliteStatus) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
