/*
 * Holds nine inertial readings as primitive doubles fixed at construction: attitude as pitch, roll
 * and yaw, then gyro and accelerometer values for the same three axes. It extends ProviderEvent
 * directly rather than DeviceEvent, so it carries no sentence header such as a time or a sequence
 * id.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class DeviceImuEvent extends ProviderEvent {

    private final double pitch;
    private final double roll;
    private final double yaw;

    private final double gyroPitch;
    private final double gyroRoll;
    private final double gyroYaw;

    private final double accPitch;
    private final double accRoll;
    private final double accYaw;

    /**
     * Arguments go in the order attitude, gyro, accelerometer, each group as pitch, roll, yaw. All
     * nine are doubles, so the compiler cannot catch a swapped pair.
     */
    public DeviceImuEvent(Object object, double pitch, double roll, double yaw, double gyroPitch, double gyroRoll,
                          double gyroYaw, double accPitch, double accRoll, double accYaw) {
        super(object);
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.gyroPitch = gyroPitch;
        this.gyroRoll = gyroRoll;
        this.gyroYaw = gyroYaw;
        this.accPitch = accPitch;
        this.accRoll = accRoll;
        this.accYaw = accYaw;
    }


    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getYaw() {
        return yaw;
    }

    public double getGyroPitch() {
        return gyroPitch;
    }

    public double getGyroRoll() {
        return gyroRoll;
    }

    public double getGyroYaw() {
        return gyroYaw;
    }

    public double getAccPitch() {
        return accPitch;
    }

    public double getAccRoll() {
        return accRoll;
    }

    public double getAccYaw() {
        return accYaw;
    }

    /**
     * Prints the raw doubles, so NaN or infinite readings show as "NaN" or "Infinity".
     */
    @Override
    public String toString() {
        return "DeviceImuEvent{" +
                "pitch=" + pitch +
                ", roll=" + roll +
                ", yaw=" + yaw +
                ", gyroPitch=" + gyroPitch +
                ", gyroRoll=" + gyroRoll +
                ", gyroYaw=" + gyroYaw +
                ", accPitch=" + accPitch +
                ", accRoll=" + accRoll +
                ", accYaw=" + accYaw +
                '}';
    }
}
