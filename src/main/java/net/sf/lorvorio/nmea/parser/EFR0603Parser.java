/*
 * Reads an EFR0603 sentence of nine numeric fields at indices 4 to 12: a pitch, roll and yaw
 * triple, then the same three angles from the gyroscope and then from the accelerometer, each
 * parsed as a double.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0603Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0603 sentence parser: device IMU, fields in the order of the getters.
 */
public class EFR0603Parser extends EFRParser implements EFR0603Sentence {

    /**
     * Each group of three keeps the order pitch, roll, yaw at consecutive indices.
     */
    protected static final int PITCH = 4;
    protected static final int ROLL = 5;
    protected static final int YAW = 6;
    protected static final int GYRO_PITCH = 7;
    protected static final int GYRO_ROLL = 8;
    protected static final int GYRO_YAW = 9;
    protected static final int ACC_PITCH = 10;
    protected static final int ACC_ROLL = 11;
    protected static final int ACC_YAW = 12;

    public EFR0603Parser(String nmea) {
        super(nmea);
    }

    public EFR0603Parser(TalkerId talker) {
        // 9 is the count of named fields from PITCH (4) to ACC_YAW (12), all empty until set.
        super(talker, "0603", 9);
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
    public double getYaw() {
        return getDoubleValue(YAW);
    }

    @Override
    public double getGyroPitch() {
        return getDoubleValue(GYRO_PITCH);
    }

    @Override
    public double getGyroRoll() {
        return getDoubleValue(GYRO_ROLL);
    }

    @Override
    public double getGyroYaw() {
        return getDoubleValue(GYRO_YAW);
    }

    @Override
    public double getAccPitch() {
        return getDoubleValue(ACC_PITCH);
    }

    @Override
    public double getAccRoll() {
        return getDoubleValue(ACC_ROLL);
    }

    @Override
    public double getAccYaw() {
        return getDoubleValue(ACC_YAW);
    }
}
