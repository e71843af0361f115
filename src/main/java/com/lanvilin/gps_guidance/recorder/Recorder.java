/*
 * Shared engine of the recorders. It keeps the last position, bearing, fix quality, speed and
 * geometry figures in volatile fields. On the main looper an update task posts itself again every
 * second, taking one snapshot from the subclass and handing it to each listener. start begins or
 * resumes timing and these rounds, stop ends them with a final round, and updateImmediate pulls
 * the next round forward. The first start registers the recorder for location fixes, which refresh
 * quality, speed and cross-track error, while callers push positions through onLatLngChanged and
 * onImplementLatLngChanged.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.vividsolutions.jts.util.Stopwatch;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

/**
 * Base class for all recorders, provides process logic
 */
public abstract class Recorder<T extends Recorder.RecordingState, LT> implements LocationListener {

    /**
     * Milliseconds between periodic listener rounds.
     */
    private final static long UPDATE_PERIOD = 1000;
    /**
     * When true, the bearing is recomputed on every new position even if movement was recognised
     * as still; reloaded from the APP_LOW_SPEED preference on each start call.
     */
    private boolean isLowSpeed;

    /**
     * Bound to the main looper, so update rounds and listener callbacks run on the main thread,
     * whichever thread calls start or stop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;

    private Stopwatch stopwatch;
    private Runnable updateTask;
    protected volatile boolean running, isPaused;
    /**
     * Notified in insertion order; a listener added twice is notified twice per round, and remove
     * drops one occurrence.
     */
    private List<LT> listeners = new LinkedList<LT>();
    /**
     * Wall-clock time of the first start; 0 means the recorder never started.
     */
    private long startTime;

    // Last recorded position data
    protected volatile LatLng latLng;
    protected volatile LatLng implementLatLng;
    protected volatile float bearing;
    protected volatile float implementBearing;

    /**
     * NaN whenever the latest fix carried no ASB_XTE extra.
     */
    protected volatile double locationCrossTrackError = Double.NaN;
    protected volatile double calculatedCrossTrackError = Double.NaN;
    protected volatile boolean isAsbCrossTrackError = false;
    protected volatile Integer currentPassNumber = null;

    protected volatile GpsFixQuality fixQuality;
    protected volatile float gpsSpeed;
    protected volatile double geometryLength;
    protected volatile double geometryArea;
    protected volatile boolean goesReverse;

    public Recorder(Context context) {
        this.context = context;

        // Used only as a Runnable: once posted, each run notifies and schedules the next, until
        // its callbacks are removed.
        this.updateTask = new TimerTask() {
            @Override
            public void run() {
                notifyListeners();
                handler.postDelayed(this, UPDATE_PERIOD);
            }
        };
    }

    /**
     * Method is non-blocking.
     */
    public void start() {
        // Read before the running check, so a repeated start still refreshes the low-speed
        // setting.
        isLowSpeed = lanviLinSettings.getPref("APP_LOW_SPEED", false);
        if (running) return;

        // startTime is set together with the stopwatch below, so location updates are requested
        // only on the first start, not on resumes.
        if (startTime == 0) {
            onInitialStart();
        }

        running = true;

        if (isPaused) {
            isPaused = false;
        }

        // The first start creates the stopwatch and stamps startTime; later starts resume the
        // existing stopwatch.
        if (stopwatch == null) {
            stopwatch = new Stopwatch();
            startTime = System.currentTimeMillis();
        } else {
            stopwatch.start();
        }

        handler.post(updateTask);
    }

    protected void onInitialStart() {
        LocationService.requestUpdates(context, this, getRecordingPrecision());
    }

    public void stop() {
        stop(false);
    }

    /**
     * stopAll also unregisters location updates through onFinalStop, even when the recorder was
     * already stopped.
     */
    protected void stop(boolean stopAll) {
        if (running) {
            stopwatch.stop();
            handler.removeCallbacks(updateTask);
            running = false;
            // One last round after running turns false lets listeners see the stopped state.
            notifyListeners();
        }

        if (stopAll) {
            onFinalStop();
        }

    }

    protected void onFinalStop() {
        LocationService.removeUpdates(context, this);
    }

    protected void notifyListeners() {
        T state = getCurrentState();
        for (LT listener : listeners) {
            notifyListener(state, listener);
        }
    }

    abstract protected void notifyListener(T state, LT listener);

    public abstract T getCurrentState();

    // ========================================================
    // Public API
    // ========================================================

    public boolean isRunning() {
        return running;
    }

    public void addListener(LT listener) {
        listeners.add(listener);
    }

    public void removeListener(LT listener) {
        listeners.remove(listener);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getRunningTime() {
        if (stopwatch == null) {
            return 0;
        } else {
            return stopwatch.split();
        }
    }

    /**
     * Starts listeners notifying immediately, without waiting for next update.
     */
    public void updateImmediate() {
        // Removing the pending run first keeps a single chain of rounds; the next periodic round
        // then follows one period after this one.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    // ========================================================
    // Location Listener
    // ========================================================

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Refreshes only fix quality, speed and cross-track error; position and bearing change solely
     * through onLatLngChanged.
     */
    @Override
    public void onLocationChanged(Location location) {
        fixQuality = Utils.fixQualityFromLocation(location);
        gpsSpeed = location.getSpeed();

        locationCrossTrackError = readCrossTrackError(location);
    }

    private double readCrossTrackError(Location location) {
        Bundle extras = location.getExtras();
        if (extras != null && extras.containsKey("ASB_XTE")) {
            return extras.getDouble("ASB_XTE", Double.NaN);
        } else {
            return Double.NaN;
        }
    }

    /**
     * Updates the last recorded position and the heading.
     *
     * @param latLng   The new position.
     * @param moveType Shows how the tractor is moving.
     * @param bearing  Bearing reported with the location, used for ASB providers.
     */
    public void onLatLngChanged(LatLng latLng, MovementRecognition.MoveType moveType, float bearing) {
        // The first position only seeds latLng, since a bearing needs a previous point, and the
        // bearing keeps its earlier value.
        if (this.latLng != null) {
            // For ASB-type receivers the bearing reported with the location is taken as is.
            if (isAsb()) {
                Log.d("asbBearing_NAV", String.valueOf(bearing));
                this.bearing = bearing;
            } else {
                // At low speed the heading follows every point; otherwise a point recognised as
                // STILL leaves the previous heading unchanged.
                if (isLowSpeed) {
                    this.bearing = Utils.distanceBearingBetween(this.latLng, latLng)[1];
                } else {
                    if (moveType != MovementRecognition.MoveType.STILL) {
                        this.bearing = Utils.distanceBearingBetween(this.latLng, latLng)[1];
                    }
                }
                // While reversing, the heading is the travel direction turned by 180 degrees: a
                // move bearing of 90 becomes 270, overriding both checks above.
                if (goesReverse) {
                    this.bearing = Utils.normalizeAngle360(Utils.distanceBearingBetween(this.latLng, latLng)[1] + 180);
                }
            }
        }
        this.latLng = latLng;
    }


    public void setIsLowSpeed(boolean isLowSpeed) {
        this.isLowSpeed = isLowSpeed;
    }

    /**
     * Updates the implement position and its bearing towards the GPS position.
     *
     * @param gpsLatLng       The {@link LatLng} received from the GPS.
     * @param implementLatLng The {@link LatLng} of the implement.
     */
    public void onImplementLatLngChanged(LatLng gpsLatLng, LatLng implementLatLng) {
        // Bearing points from the new implement position toward the GPS position and is computed
        // only once an earlier implement position exists.
        if (this.implementLatLng != null) {
            implementBearing = Utils.distanceBearingBetween(implementLatLng, gpsLatLng)[1];
        }
        this.implementLatLng = implementLatLng;
    }

    /**
     * Demo mode forces VERY_HIGH_4HZ. Otherwise the gps_frequency preference, default "200", is
     * parsed and matched against each Precision's TIME; a value matching none falls back to
     * VERY_HIGH_1HZ, and a non-numeric value makes parseInt throw NumberFormatException.
     */
    public static LocationService.Precision getRecordingPrecision() {
        if (DemoMode.isEnabled()) {
            return LocationService.Precision.VERY_HIGH_4HZ;
        }

        final String gpsFreqTime = PreferenceManager.getDefaultSharedPreferences(lanviLinApplication.getInstance()).getString("gps_frequency", "200");
        int time = Integer.parseInt(gpsFreqTime);

        for (LocationService.Precision precision : LocationService.Precision.values()) {
            if (precision.TIME == time) {
                return precision;
            }
        }

        return LocationService.Precision.VERY_HIGH_1HZ;
    }

    /**
     * Immutable snapshot passed to listeners; every field is final and set once in the
     * package-private constructor.
     */
    public static class RecordingState {
        public final boolean recording;
        public final long elapsedTime;
        public final LatLng latLng;
        public final LatLng implementLatLng;
        public final float bearing;
        public final float implementBearing;
        public final GpsFixQuality fixQuality;
        public final float gpsSpeed;
        public final double geometryLength;
        public final double geometryArea;
        public final boolean goesReverse;

        RecordingState(boolean recording, long elapsedTime, LatLng latLng, LatLng implementLatLng,
                       float bearing, float implementBearing, GpsFixQuality fixQuality, float gpsSpeed,
                       double geometryLength, double geometryArea, boolean goesReverse) {
            this.recording = recording;
            this.elapsedTime = elapsedTime;
            this.latLng = latLng;
            this.implementLatLng = implementLatLng;
            this.bearing = bearing;
            this.implementBearing = implementBearing;
            this.fixQuality = fixQuality;
            this.gpsSpeed = gpsSpeed;
            this.geometryLength = geometryLength;
            this.geometryArea = geometryArea;
            this.goesReverse = goesReverse;
        }
    }

    /**
     * True for the receiver types ASB, ASB_L2, MOVING_ROVER and STEER_READY; the provider setting
     * is read again on each call.
     */
    protected boolean isAsb() {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY;
    }

}
