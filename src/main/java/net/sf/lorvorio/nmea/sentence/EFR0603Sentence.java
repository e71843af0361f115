package net.sf.lorvorio.nmea.sentence;

/**
 * The device's IMU: attitude, gyroscope and accelerometer values about the pitch, roll and yaw
 * axes.
 */
public interface EFR0603Sentence extends EFRSentence {

    double getPitch();

    double getRoll();

    double getYaw();

    double getGyroPitch();

    double getGyroRoll();

    double getGyroYaw();

    double getAccPitch();

    double getAccRoll();

    double getAccYaw();
}
