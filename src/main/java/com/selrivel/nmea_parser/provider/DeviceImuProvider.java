/*
 * Turns collected EFR0603 sentences into one DeviceImuEvent. The constructor hands the reader and
 * the sentence id to the superclass, and createProviderEvent copies pitch, roll and yaw for
 * attitude, gyro and accelerometer from the first matching sentence.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.EFR0603Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds device IMU events from EFR0603 sentences.
 */
public class DeviceImuProvider extends AbstractProvider<DeviceImuEvent> {

    public DeviceImuProvider(SentenceReader reader) {
        super(reader, SentenceId.EFR0603);
    }

    @Override
    protected boolean isReady() {
        // PositionProvider waits for both GGA and RMC, but readiness here needs no second sentence
        // type.
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected DeviceImuEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof EFR0603Sentence) {
                EFR0603Sentence s = (EFR0603Sentence) sentence;
                // The first EFR0603 in the collected list is used and any later one is ignored.
                // Each of the three groups passes its getter results unchanged, in pitch, roll,
                // yaw order.
                return new DeviceImuEvent(this, s.getPitch(), s.getRoll(), s.getYaw(),
                        s.getGyroPitch(), s.getGyroRoll(), s.getGyroYaw(),
                        s.getAccPitch(), s.getAccRoll(), s.getAccYaw());
            }
        }
        // Reached only when no collected sentence is an EFR0603.
        return null;
    }
}
