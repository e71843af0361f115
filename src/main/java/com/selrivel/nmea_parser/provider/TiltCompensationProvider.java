/*
 * Converts the first collected EFR0601 sentence into a TiltCompensationEvent. It carries time,
 * compensated pitch, roll and heading, raw pitch, roll and yaw, IMU heading, magnetometer and GPS
 * corrections, filtered GPS course and GPS coordinates, plus three calibration qualities.
 * Readiness and validity always pass, so the result hinges on whether an EFR0601 is present.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality;
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.EFR0601Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds tilt compensation events from EFR0601 sentences.
 */
public class TiltCompensationProvider extends AbstractProvider<TiltCompensationEvent> {

    public TiltCompensationProvider(SentenceReader reader) {
        super(reader, SentenceId.EFR0601);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected TiltCompensationEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof EFR0601Sentence) {
                EFR0601Sentence s = (EFR0601Sentence) sentence;
                // The magnetometer, accelerometer and gyroscope values, in that order, each go
                // through CalibrationQuality.valueOf. Nothing here catches a failure from that
                // conversion or from any getter.
                return new TiltCompensationEvent(this, s.getTime(), s.getPitch(), s.getRoll(),
                        s.getHeading(), s.getRawPitch(), s.getRawRoll(), s.getRawYaw(),
                        s.getImuHeading(), s.getMagnetometerCorrection(), s.getGpsCorrection(),
                        s.getGpsCourseFiltered(), s.getGpsLatitude(), s.getGpsLongitude(),
                        CalibrationQuality.valueOf(s.getMagnetometerCalibrationQuality()),
                        CalibrationQuality.valueOf(s.getAccelerometerCalibrationQuality()),
                        CalibrationQuality.valueOf(s.getGyroscopeCalibrationQuality()));
            }
        }
        // Null is returned when no EFR0601 has been collected.
        return null;
    }
}
