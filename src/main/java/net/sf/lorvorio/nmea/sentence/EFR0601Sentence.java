package net.sf.lorvorio.nmea.sentence;

/**
 * Tilt compensation state: compensated and raw attitude in degrees, IMU heading, the magnetometer
 * and GPS corrections, the filtered GPS course and position, and the calibration qualities of the
 * magnetometer, accelerometer and gyroscope. The EFR time is the working time.
 */
public interface EFR0601Sentence extends EFRSentence {

    double getPitch();

    double getRoll();

    double getHeading();

    double getRawPitch();

    double getRawRoll();

    double getRawYaw();

    double getImuHeading();

    double getMagnetometerCorrection();

    double getGpsCorrection();

    double getGpsCourseFiltered();

    double getGpsLatitude();

    double getGpsLongitude();

    int getMagnetometerCalibrationQuality();

    int getAccelerometerCalibrationQuality();

    int getGyroscopeCalibrationQuality();
}
