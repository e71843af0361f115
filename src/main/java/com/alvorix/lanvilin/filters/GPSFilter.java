/*
 * Decides whether a GNSS fix is usable from its fix quality and reported accuracy, using four
 * enable flags and a tolerance that round-trip through JSON. Each fix quality maps onto one flag,
 * and booleanArrayQuality mirrors the flags in the order of gpsNamesQuality. The two-argument
 * isValid adds a timed fallback: after a rejected fix, if no accepted fix follows within 5000 ms,
 * an RxJava timer switches the filter off, so every fix except INVALID passes until one with an
 * enabled quality arrives. That state is shared with the timer's thread under this object's lock.
 */
package com.alvorix.lanvilin.filters;

import androidx.annotation.Nullable;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.utils.JSONObjectBuilder;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSFilter {

    @SerializedName("gps")
    private boolean gps = true;
    @SerializedName(("dGPS"))
    private boolean dGPS = true;
    @SerializedName("fRTK")
    private boolean fRTK = true;
    @SerializedName("rtk")
    private boolean rtk = true;
    @SerializedName("gps_tolerance")
    private Double gpsTolerance = 5.0;

    /**
     * Delay in milliseconds before a run of rejected fixes turns the filter off; it is read only
     * when timer below is built.
     */
    private int timeoutFilter = 5000;
    /**
     * True while the filter is bypassed; set by the timer callback and cleared when an enabled
     * quality arrives or an accepted fix cancels the timer.
     */
    private boolean isFilerOff;
    /**
     * Built once and subscribed again for each rejection run; each subscription starts a fresh
     * countdown on RxJava's default computation scheduler.
     */
    private Completable timer = Completable.timer(timeoutFilter, TimeUnit.MILLISECONDS);
    private Disposable disposableTimer;
    /**
     * Prevents stacking timers, because only the first rejected fix of a run subscribes.
     */
    private boolean isStartTimer;

    private final CharSequence[] gpsNamesQuality = {" GPS ", " DGPS ", " FRTK ", " RTK "};
    /**
     * Field initializers run in declaration order, so this reads the four flags' defaults, all
     * true.
     */
    private boolean[] booleanArrayQuality = {isGps(), isDGPS(), isFRTK(), isRtk()};
    /**
     * When true, rejected fixes never start the bypass timer.
     */
    private boolean isTimeOff;

    public GPSFilter() {
    }

    /**
     * Keys are the padded names from gpsNamesQuality, the same ones getJsonString writes, so its
     * output reads back here. An empty string keeps all defaults and a null string throws. A
     * missing or mistyped key stops parsing there, leaving earlier keys applied and later ones at
     * their defaults.
     */
    public GPSFilter(String jsonString) {

        try {
            if (!jsonString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonString);
                setGps(jsonObject.getBoolean(gpsNamesQuality[0].toString()));
                booleanArrayQuality[0] = isGps();
                setDGPS(jsonObject.getBoolean(gpsNamesQuality[1].toString()));
                booleanArrayQuality[1] = isDGPS();
                setFRTK(jsonObject.getBoolean(gpsNamesQuality[2].toString()));
                booleanArrayQuality[2] = isFRTK();
                setRtk(jsonObject.getBoolean(gpsNamesQuality[3].toString()));
                booleanArrayQuality[3] = isRtk();
                setGpsTolerance(jsonObject.getDouble("gps_tolerance"));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }



    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public boolean isDGPS() {
        return dGPS;
    }

    public void setDGPS(boolean dGPS) {
        this.dGPS = dGPS;
    }

    public boolean isFRTK() {
        return fRTK;
    }

    public void setFRTK(boolean fRTK) {
        this.fRTK = fRTK;
    }

    public boolean isRtk() {
        return rtk;
    }

    public void setRtk(boolean rtk) {
        this.rtk = rtk;
    }

    public double getGpsTolerance() {
        return gpsTolerance;
    }

    public void setGpsTolerance(double gpsTolerance) {
        this.gpsTolerance = gpsTolerance;
    }

    public CharSequence[] getArrayNameQuality() {
        return gpsNamesQuality;
    }

    /**
     * Returns the internal array, so a caller's writes change it directly; it is refreshed from
     * the flags only in the JSON constructor and reset.
     */
    public boolean[] getArrayBooleanQuality() {
        return booleanArrayQuality;
    }

    public boolean isTimeOff() {
        return isTimeOff;
    }

    public void setTimeOff(boolean timeOff) {
        isTimeOff = timeOff;
    }

    public String getJsonString() {
        JSONObjectBuilder jsonObjectBuilder = new JSONObjectBuilder();
        jsonObjectBuilder.put(gpsNamesQuality[0].toString(), isGps());
        jsonObjectBuilder.put(gpsNamesQuality[1].toString(), isDGPS());
        jsonObjectBuilder.put(gpsNamesQuality[2].toString(), isFRTK());
        jsonObjectBuilder.put(gpsNamesQuality[3].toString(), isRtk());
        jsonObjectBuilder.put("gps_tolerance", getGpsTolerance());
        return jsonObjectBuilder.build().toString();

    }

    /**
     * Restores the field defaults, including the mirror array.
     */
    public void reset() {
        setGpsTolerance(5.0);
        setGps(true);
        setDGPS(true);
        setFRTK(true);
        setRtk(true);
        Arrays.fill(booleanArrayQuality, true);
    }

    /**
     * which is a position in gpsNamesQuality, 0 for GPS through 3 for RTK; other values are
     * ignored.
     */
    public void changeQuality(int which, boolean isChecked) {
        switch (which) {
            case 0:
                setGps(isChecked);
                break;
            case 1:
                setDGPS(isChecked);
                break;
            case 2:
                setFRTK(isChecked);
                break;
            case 3:
                setRtk(isChecked);
                break;
        }

    }

    /**
     * Pure lookup with no timer or accuracy check: WAAS, PPS, ESTIMATED, SIMULATED and MANUAL
     * follow the DGPS flag, RTKAGE follows RTK, and null or INVALID is rejected.
     */
    public boolean isValid(@Nullable GpsFixQuality quality) {
        if (quality == null) {
            return false;
        }
        switch (quality) {
            case GPS:
                return gps;
            case WAAS:
                return dGPS;
            case DGPS:
                return dGPS;
            case FRTK:
                return fRTK;
            case PPS:
                return dGPS;
            case RTK:
                return rtk;
            case ESTIMATED:
                return dGPS;
            case SIMULATED:
                return dGPS;
            case MANUAL:
                return dGPS;
            case RTKAGE:
                return rtk;
            case INVALID:
                return false;
        }
        return false;
    }

    /**
     * Synchronized because the timer callback changes isFilerOff and isStartTimer from another
     * thread under the same monitor.
     */
    public synchronized boolean isValid(@Nullable GpsFixQuality quality, @Nullable Double accuracy) {
        if (quality == null) {
            return false;
        }

        // Publishes the bypass state as it stood on entry, before this call may change it.
        SharedPrefUtils.setGPSFilterOff(isFilerOff);
        // Bypass mode ignores accuracy and passes every quality except INVALID; a fix whose
        // quality is enabled ends bypass for later calls, though this call still returns true.
        if (isFilerOff) {
            switch (quality) {
                case GPS:
                    if (gps) {
                        isFilerOff = false;
                    }
                    break;
                case WAAS:
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                case DGPS:
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                case FRTK:
                    if (fRTK) {
                        isFilerOff = false;
                    }
                    break;
                case PPS:
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                case RTK:
                    if (rtk) {
                        isFilerOff = false;
                    }
                    break;
                case ESTIMATED:
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                case SIMULATED:
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                case MANUAL:
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                case RTKAGE:
                    if (rtk) {
                        isFilerOff = false;
                    }
                    break;
                case INVALID:
                    return false;
            }
            return true;
        } else {
            // Example: with tolerance 5.0, accuracy 6.2 returns false here without touching the
            // timer; a null accuracy skips the check.
            if (accuracy != null && accuracy > gpsTolerance)
                return false;

            boolean isValid = false;
            switch (quality) {
                case GPS:
                    isValid = gps;
                    break;
                case WAAS:
                    isValid = dGPS;
                    break;
                case DGPS:
                    isValid = dGPS;
                    break;
                case FRTK:
                    isValid = fRTK;
                    break;
                case PPS:
                    isValid = dGPS;
                    break;
                case RTK:
                    isValid = rtk;
                    break;
                case ESTIMATED:
                    isValid = dGPS;
                    break;
                case SIMULATED:
                    isValid = dGPS;
                    break;
                case MANUAL:
                    isValid = dGPS;
                    break;
                case RTKAGE:
                    isValid = rtk;
                    break;
                case INVALID:
                    return false;
            }

            // Example: with DGPS disabled, a DGPS fix starts the 5000 ms timer; if no accepted fix
            // cancels it, the callback sets isFilerOff and later calls take the bypass branch.
            if (!isTimeOff) {
                if (!isValid) {
                    if (!isStartTimer) {
                        isStartTimer = true;
                        disposableTimer = timer.subscribe(
                                () -> {
                                    // Rechecks isStartTimer under the lock so that a cancellation
                                    // racing with the timer firing does not switch the filter off.
                                    synchronized (GPSFilter.this) {
                                        if (isStartTimer) {
                                            isFilerOff = true;
                                            isStartTimer = false;
                                        }
                                    }
                                });
                    }
                } else {
                    // An accepted fix cancels a pending countdown and clears both flags, so the
                    // next rejection starts a new full wait.
                    if (disposableTimer != null && !disposableTimer.isDisposed()) {
                        isStartTimer = false;
                        isFilerOff = false;
                        disposableTimer.dispose();
                    }

                }

            }
            return isValid;
        }

    }

    public CharSequence[] getGpsNamesQuality() {
        return gpsNamesQuality;
    }


    /**
     * Example: with GPS, FRTK and RTK enabled the result is "GPS ,  FRTK ,  RTK", because the
     * names carry their own spaces and only the ends are trimmed; with nothing enabled it is an
     * empty string.
     */
    public String getGPSQualityFilter() {
        String quality = "";
        if (isGps())
            quality += gpsNamesQuality[0];
        if (isDGPS())
            quality += quality.isEmpty() ? gpsNamesQuality[1] : ", " + gpsNamesQuality[1];
        if (isFRTK())
            quality += quality.isEmpty() ? gpsNamesQuality[2] : (", " + gpsNamesQuality[2]);
        if (isRtk())
            quality += quality.isEmpty() ? gpsNamesQuality[3] : ", " + gpsNamesQuality[3];
        return quality.trim();
    }
}
