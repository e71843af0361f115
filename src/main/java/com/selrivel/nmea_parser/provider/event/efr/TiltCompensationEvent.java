/*
 * Bundles one tilt-compensation reading into an immutable event. It holds a working time, filtered
 * and raw attitude angles, headings and corrections, a filtered GPS course and coordinates, and
 * calibration quality for the magnetometer, accelerometer and gyroscope. The constructor copies
 * every argument into a final field, the getters hand the fields back unchanged, and toString
 * lists them in declaration order. Nothing is validated or converted here, so units follow
 * whatever the caller supplied.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import net.sf.lorvorio.nmea.util.Time;
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class TiltCompensationEvent extends ProviderEvent {
    private final Time workingTime;
    private final double pitch;
    private final double roll;
    private final double heading;
    private final double rawPitch;
    private final double rawRoll;
    private final double rawYaw;
    private final double imuHeading;
    private final double magnetometerCorrection;
    private final double gpsCorrection;
    private final double gpsCourseFiltered;
    private final double gpsLatitude;
    private final double gpsLongitude;
    private final CalibrationQuality magnetometerCalibrationQuality;
    private final CalibrationQuality accelerometerCalibrationQuality;
    private final CalibrationQuality gyroscopeCalibrationQuality;

    /**
     * Takes sixteen values by position after the source, twelve of them double. Because
     * neighbouring doubles share a type, swapping two arguments, such as pitch and roll or
     * latitude and longitude, still compiles and only shows up as wrong values at run time. The
     * three CalibrationQuality arguments come last, in magnetometer, accelerometer, gyroscope
     * order.
     */
    public TiltCompensationEvent(Object source, Time workingTime, double pitch, double roll, double heading, double rawPitch, double rawRoll, double rawYaw, double imuHeading, double magnetometerCorrection, double gpsCorrection, double gpsCourseFiltered, double gpsLatitude, double gpsLongitude, CalibrationQuality magnetometerCalibrationQuality, CalibrationQuality accelerometerCalibrationQuality, CalibrationQuality gyroscopeCalibrationQuality) {
        super(source);
        this.workingTime = workingTime;
        this.pitch = pitch;
        this.roll = roll;
        this.heading = heading;
        this.rawPitch = rawPitch;
        this.rawRoll = rawRoll;
        this.rawYaw = rawYaw;
        this.imuHeading = imuHeading;
        this.magnetometerCorrection = magnetometerCorrection;
        this.gpsCorrection = gpsCorrection;
        this.gpsCourseFiltered = gpsCourseFiltered;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.magnetometerCalibrationQuality = magnetometerCalibrationQuality;
        this.accelerometerCalibrationQuality = accelerometerCalibrationQuality;
        this.gyroscopeCalibrationQuality = gyroscopeCalibrationQuality;
    }

    /**
     * Returns the same Time reference the constructor received; this class makes no copy of it.
     */
    public Time getWorkingTime() {
        return workingTime;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getHeading() {
        return heading;
    }

    public double getRawPitch() {
        return rawPitch;
    }

    public double getRawRoll() {
        return rawRoll;
    }

    public double getRawYaw() {
        return rawYaw;
    }

    public double getImuHeading() {
        return imuHeading;
    }

    public double getMagnetometerCorrection() {
        return magnetometerCorrection;
    }

    public double getGpsCorrection() {
        return gpsCorrection;
    }

    public double getGpsCourseFiltered() {
        return gpsCourseFiltered;
    }

    /**
     * Latitude and longitude are plain separate doubles rather than a Position, so no range check
     * on them happens in this class.
     */
    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public CalibrationQuality getMagnetometerCalibrationQuality() {
        return magnetometerCalibrationQuality;
    }

    public CalibrationQuality getAccelerometerCalibrationQuality() {
        return accelerometerCalibrationQuality;
    }

    public CalibrationQuality getGyroscopeCalibrationQuality() {
        return gyroscopeCalibrationQuality;
    }

    @Override
    public String toString() {
        // Time and CalibrationQuality values are joined through string concatenation, so a null in
        // any of them prints as null instead of throwing, unlike the name() call in
        // SurveyStateEvent.
        return "TiltCompensationEvent{" +
                "workingTime=" + workingTime +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", heading=" + heading +
                ", rawPitch=" + rawPitch +
                ", rawRoll=" + rawRoll +
                ", rawYaw=" + rawYaw +
                ", imuHeading=" + imuHeading +
                ", magnetometerCorrection=" + magnetometerCorrection +
                ", gpsCorrection=" + gpsCorrection +
                ", gpsCourseFiltered=" + gpsCourseFiltered +
                ", gpsLatitude=" + gpsLatitude +
                ", gpsLongitude=" + gpsLongitude +
                ", magnetometerCalibrationQuality=" + magnetometerCalibrationQuality +
                ", accelerometerCalibrationQuality=" + accelerometerCalibrationQuality +
                ", gyroscopeCalibrationQuality=" + gyroscopeCalibrationQuality +
                '}';
    }
}
