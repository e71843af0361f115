/*
 * Builds VehicleParamsEvent objects from TF03 sentences via AbstractProvider, constructed with the
 * reader and the TF03 id. For the first TF03Sentence from getSentences(), it converts the numeric
 * gear into a VehicleGear name and copies the other six readings unchanged. When no such sentence
 * exists, it returns null.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF03Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.VehicleGear;
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent;

public class VehicleParamsProvider extends AbstractProvider<VehicleParamsEvent> {

    public VehicleParamsProvider(SentenceReader reader) {
        super(reader, SentenceId.TF03);
    }

    /**
     * Always true; no readiness condition.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Always true; the readings are not checked.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected VehicleParamsEvent createProviderEvent() {
        // Declared before the loop so this default is still in place when the ordinal search finds
        // no match.
        String currentGear = VehicleGear.N.name();

        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF03Sentence) {
                final TF03Sentence tf03Sentence = (TF03Sentence) sentence;

                // Gear index maps to the enum ordinal; unknown values stay neutral
                for (VehicleGear vehicleGear : VehicleGear.values()) {
                    // Example: gear 6 matches ordinal 6, which is H2. Gear 9 matches nothing, so
                    // the loop runs to its end without a break.
                    if (vehicleGear.ordinal() == tf03Sentence.getGear()) {
                        currentGear = vehicleGear.name();
                        // Ordinals are unique, so stopping at the first hit changes no result and
                        // only skips the remaining checks.
                        break;
                    }
                }

                final int wdStatus = tf03Sentence.getWdStatus();

                final int engineRpm = tf03Sentence.getEngineRpm();
                final int vehicleSlip = tf03Sentence.getVehicleSlip();
                final int vehicleMode = tf03Sentence.getVehicleMode();

                final double currentWheelAngle = tf03Sentence.getCurrentWheelAngle();
                final double currentVehicleSpeed = tf03Sentence.getCurrentVehicleSpee();

                // The gear is passed as its name string, not the enum, right after wdStatus.
                return new VehicleParamsEvent(this, wdStatus, currentGear, engineRpm,
                        vehicleSlip, vehicleMode,
                        currentWheelAngle, currentVehicleSpeed);
            }
        }
        return null;
    }
}
