/*
 * Gives typed access to one EFR0601 sentence: each getter reads the data field at its fixed index
 * through the inherited numeric readers, so an empty or non-numeric field raises the base parser's
 * ParseException rather than returning a default. Indices 4 to 18 are read as doubles, except the
 * three calibration qualities at the end, which are read as ints.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0601Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0601 sentence parser: tilt compensation, fields in the order of the getters.
 */
public class EFR0601Parser extends EFRParser implements EFR0601Sentence {

    /**
     * The order of these indices must match the field order of the sentence, since every getter
     * reads purely by position.
     */
    protected static final int PITCH = 4;
    protected static final int ROLL = 5;
    protected static final int HEADING = 6;
    protected static final int RAW_PITCH = 7;
    protected static final int RAW_ROLL = 8;
    protected static final int RAW_YAW = 9;
    protected static final int IMU_HEADING = 10;
    protected static final int MAGNETOMETER_CORRECTION = 11;
    protected static final int GPS_CORRECTION = 12;
    protected static final int GPS_COURSE_FILTERED = 13;
    protected static final int GPS_LATITUDE = 14;
    protected static final int GPS_LONGITUDE = 15;
    protected static final int MAGNETOMETER_QUALITY = 16;
    protected static final int ACCELEROMETER_QUALITY = 17;
    protected static final int GYROSCOPE_QUALITY = 18;

    public EFR0601Parser(String nmea) {
        super(nmea);
    }

    /**
     * Builds an empty sentence; 15 is the count of named fields from PITCH (4) to
     * GYROSCOPE_QUALITY (18).
     */
    public EFR0601Parser(TalkerId talker) {
        super(talker, "0601", 15);
    }

    @Override
    public double getPitch() {
        return getDoubleValue(PITCH);
    }

    @Override
    public double getRoll() {
        return getDoubleValue(ROLL);
    }

    @Override
    public double getHeading() {
        return getDoubleValue(HEADING);
    }

    @Override
    public double getRawPitch() {
        return getDoubleValue(RAW_PITCH);
    }

    @Override
    public double getRawRoll() {
        return getDoubleValue(RAW_ROLL);
    }

    @Override
    public double getRawYaw() {
        return getDoubleValue(RAW_YAW);
    }

    @Override
    public double getImuHeading() {
        return getDoubleValue(IMU_HEADING);
    }

    @Override
    public double getMagnetometerCorrection() {
        return getDoubleValue(MAGNETOMETER_CORRECTION);
    }

    @Override
    public double getGpsCorrection() {
        return getDoubleValue(GPS_CORRECTION);
    }

    @Override
    public double getGpsCourseFiltered() {
        return getDoubleValue(GPS_COURSE_FILTERED);
    }

    @Override
    public double getGpsLatitude() {
        return getDoubleValue(GPS_LATITUDE);
    }

    @Override
    public double getGpsLongitude() {
        return getDoubleValue(GPS_LONGITUDE);
    }

    /**
     * Read as an int, so a field such as "2.5" throws ParseException instead of being truncated.
     */
    @Override
    public int getMagnetometerCalibrationQuality() {
        return getIntValue(MAGNETOMETER_QUALITY);
    }

    @Override
    public int getAccelerometerCalibrationQuality() {
        return getIntValue(ACCELEROMETER_QUALITY);
    }

    @Override
    public int getGyroscopeCalibrationQuality() {
        return getIntValue(GYROSCOPE_QUALITY);
    }
}
