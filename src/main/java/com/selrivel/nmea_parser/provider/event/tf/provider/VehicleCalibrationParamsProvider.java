/*
 * Builds VehicleCalibrationParamsEvent objects from TF05 sentences through AbstractProvider,
 * constructed with the reader and the TF05 id. createProviderEvent reads the calibration status
 * and the three wheel reference values from the first TF05Sentence from getSentences(). It passes
 * them to the event in left max, zero, right max order.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF05Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent;

public class VehicleCalibrationParamsProvider extends AbstractProvider<VehicleCalibrationParamsEvent> {

    public VehicleCalibrationParamsProvider(SentenceReader reader) {
        super(reader, SentenceId.TF05);
    }

    /**
     * Always true; readiness is not gated here.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Always true, so calibration values are not checked for order or range before the event is
     * built.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected VehicleCalibrationParamsEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF05Sentence) {
                final TF05Sentence tf05Sentence = (TF05Sentence) sentence;

                final int calibrationStatus = tf05Sentence.getCalibrationStatus();

                final double wheelLeftMax = tf05Sentence.getWheelLeftMax();
                final double wheelZero = tf05Sentence.getWheelZero();
                final double wheelRightMax = tf05Sentence.getWheelRightMax();

                return new VehicleCalibrationParamsEvent(this, calibrationStatus,
                        wheelLeftMax, wheelZero, wheelRightMax);
            }
        }
        // Returns null when none of the sentences is a TF05Sentence.
        return null;
    }
}
