/*
 * Builds VehicleSensorParamsEvent objects from TF07 sentences via AbstractProvider, constructed
 * with the reader and the TF07 id. createProviderEvent copies fuel level, oil temperature and
 * battery voltage from the first TF07Sentence from getSentences(). It returns null when there is
 * no such sentence.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF07Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent;

public class VehicleSensorParamsProvider extends AbstractProvider<VehicleSensorParamsEvent> {

    public VehicleSensorParamsProvider(SentenceReader reader) {
        super(reader, SentenceId.TF07);
    }

    /**
     * Always true; no readiness gate.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Always true; sensor values are used as read.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected VehicleSensorParamsEvent createProviderEvent() {
        // Returns on the first TF07Sentence, so only one sentence is read per call.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF07Sentence) {
                final TF07Sentence tf07Sentence = (TF07Sentence) sentence;

                final int fuelLevel = tf07Sentence.getFuelLevel();
                final int oilTemperature = tf07Sentence.getOilTemperature();
                final double batteryVoltage = tf07Sentence.getBatteryVoltage();

                return new VehicleSensorParamsEvent(this, fuelLevel, oilTemperature, batteryVoltage);
            }
        }
        return null;
    }

}
