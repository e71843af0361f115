/*
 * Simulates movement from how the device is tilted. Accelerometer and magnetic field readings are
 * paired in onSensorChanged and turned into azimuth, pitch and roll. Pitch moves a virtual
 * position forward along its bearing, and roll turns it. Each computed Location is built by
 * toFakeLoc, stored in prevLocation and pushed through updateLocation, and the next step starts
 * from it. The start point is chosen in the constructor; sensors are registered in
 * _initLocationProvider and released in _shutdownLocationProvider.
 */
package com.alvorix.lanvilin.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;

public class DemoSensorLocationProvider extends LocationProvider implements SensorEventListener {

    /**
     * Top simulated speed; a pitch of 90 degrees maps to this speed and to a full step distance.
     */
    private static final float MAX_SPEED = 10.0f;
    private SensorManager sensorManager;
    /**
     * Elapsed-realtime of the last computed fix; 0 means none yet, which lets the first readings
     * through the rate gate.
     */
    private long sampleTimestamp = 0;
    /**
     * Holds the latest magnetic field reading despite its name; it is paired with the
     * accelerometer reading to build the rotation matrix.
     */
    private float[] lastGyroscopeValues;
    private float[] lastAccelerometerValues;
    /**
     * Reused 4x4 buffer for the rotation matrix; getRotationMatrix accepts 16 elements.
     */
    private float[] rotationMatrix = new float[16];
    /**
     * Position each simulated step starts from; every constructor branch assigns it, so it is
     * non-null after construction.
     */
    private Location prevLocation;

    public DemoSensorLocationProvider(Context ctx, LocationProviderStatusCheckManager statusCheckManager) {
        super(statusCheckManager);
        statusCheckManager.addStatusCheck(checkWaitForFix);
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);

        // Start from the last known real location, or a fixed fallback point
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Each source is read only when its permission is granted. The GPS fix wins over the
        // network fix, and the fixed point with bearing 93 and zero speed is used only when
        // neither exists.
        Location locGps = null, locNetwork = null;
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locGps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locNetwork = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (locGps != null)
            prevLocation = locGps;
        else if (locNetwork != null)
            prevLocation = locNetwork;
        else
            prevLocation = toFakeLoc(new LatLng(51.7644475, 8.8230792), 93, 0);
    }


    /**
     * Uses the same sensor test as _initLocationProvider, so callers can check for the sensors
     * before choosing this provider.
     */
    public static boolean hasSensors(Context ctx) {
        SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null &&
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }


    @Override
    protected void _updateLocationProvider() {
        // Not needed
    }

    @Override
    protected boolean _initLocationProvider() {
        Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (aSensor == null || gSensor == null) {
            return false;
        }

        // Both sensors share this listener and the same rate value derived from getMinTime();
        // onSensorChanged tells them apart by sensor type.
        sensorManager.registerListener(this, aSensor, (int) getMinTime());
        sensorManager.registerListener(this, gSensor, (int) getMinTime());
        return true;
    }

    @Override
    protected void _shutdownLocationProvider() {
        sensorManager.unregisterListener(this);
        // Resetting to 0 lets the first event after a restart pass the rate gate at once.
        sampleTimestamp = 0;
    }

    @Override
    public Location getLastKnownLocation() {
        return prevLocation;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.DEMO_SENSOR;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // A reading is stored only when at least getMinTime() ms have passed since the last fix,
        // or before the first fix. Earlier readings are dropped, but a pair already held can still
        // complete below.
        if (SystemClock.elapsedRealtime() - sampleTimestamp >= getMinTime() || sampleTimestamp == 0) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                lastAccelerometerValues = sensorEvent.values;
            else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                lastGyroscopeValues = sensorEvent.values;
        }
        if (lastAccelerometerValues != null && lastGyroscopeValues != null) {
            // The rotation matrix is built from gravity and magnetic field and remapped with
            // AXIS_X and AXIS_Z. getOrientation then writes the three angles, in radians, back
            // into this event's own values array.
            SensorManager.getRotationMatrix(rotationMatrix, null, lastAccelerometerValues, lastGyroscopeValues);
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
            SensorManager.getOrientation(rotationMatrix, sensorEvent.values);
            // Radians to degrees
            sensorEvent.values[0] = (float) Math.toDegrees(sensorEvent.values[0]);
            sensorEvent.values[1] = (float) Math.toDegrees(sensorEvent.values[1]);
            sensorEvent.values[2] = (float) Math.toDegrees(sensorEvent.values[2]);

            // Orientation angles: [0] azimuth, [1] pitch, [2] roll

            float drawAngle = 0;
            Location fakeLoc = null;

            // Pitch above 10 degrees moves forward. With roll 60, drawAngle = 60 - 90 = -30,
            // damped to -10; with roll -60 it becomes 30, damped to 10. At pitch 85 or more no
            // turn is applied.
            if (sensorEvent.values[1] > 10) {
                // Moving forward
                if (sensorEvent.values[1] < 85) {
                    // Turn left or right depending on the sign of the roll
                    drawAngle = sensorEvent.values[2] + (sensorEvent.values[2] > 0 ? -90 : 90);
                    drawAngle /= 3; // Dampening rotation
                }

                float angle = prevLocation.getBearing() + drawAngle;
                // Distance scales linearly with pitch. For example, pitch 45 with getMinTime()
                // 1000 gives a step of 1000 / 1000 * 10 = 10, so 45 / 90 * 10 = 5; the reported
                // speed is also 45 / 90 * 10 = 5.
                float travelledDistance = sensorEvent.values[1] / 90.0F * getStepDistance();

                fakeLoc = toFakeLoc(DisplaceOp.displacePoint(new LatLng(prevLocation.getLatitude(), prevLocation.getLongitude()), angle, travelledDistance), angle, sensorEvent.values[1] / 90.0F * MAX_SPEED);
                // The new fix becomes the start of the next step, so turns accumulate: each one
                // adds drawAngle to the previous bearing.
                prevLocation = fakeLoc;
                updateLocation(prevLocation);
            } else {
                // Keep-alive
                if (prevLocation != null) {
                    // At low pitch the position still advances by 0.001 along the current bearing
                    // with speed 0, so listeners keep receiving fresh fixes while the device is
                    // level.
                    fakeLoc = toFakeLoc(DisplaceOp.displacePoint(new LatLng(prevLocation.getLatitude(), prevLocation.getLongitude()), prevLocation.getBearing(), .001), prevLocation.getBearing(), 0);
                    prevLocation = fakeLoc;
                    updateLocation(prevLocation);
                }
            }

            // Both readings are cleared so the next fix waits for a new accelerometer and
            // magnetic field pair.
            lastAccelerometerValues = null;
            lastGyroscopeValues = null;
            // Timestamping the fix makes the gate above space out the following readings.
            sampleTimestamp = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // No need
    }

    /**
     * Builds a Location under this provider's name, stamped with the current wall-clock time and a
     * fixed 0.1 accuracy.
     */
    public Location toFakeLoc(LatLng coord, float bearing, float speed) {
        Location loc = new Location(getProviderName());
        loc.setLatitude(coord.latitude);
        loc.setLongitude(coord.longitude);
        loc.setTime(System.currentTimeMillis());
        loc.setBearing(bearing);
        loc.setSpeed(speed);
        loc.setAccuracy(0.1f);
        // Mark the fix quality as simulated
        Utils.fixQualityToLoc(loc, GpsFixQuality.SIMULATED);
        return loc;
    }

    private float getStepDistance() {
        // Distance covered in one update interval at MAX_SPEED, reading getMinTime() as
        // milliseconds; for example, 500 gives 0.5 * 10 = 5.
        return getMinTime() / 1000f * MAX_SPEED;
    }
}
