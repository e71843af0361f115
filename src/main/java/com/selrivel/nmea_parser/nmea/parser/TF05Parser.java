/*
 * Exposes a TF05 sentence as an integer calibration status followed by three decimal wheel values:
 * left maximum, zero and right maximum. The sentence is either parsed from a string or built empty
 * for a talker.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF05Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF05Parser extends SentenceParser implements TF05Sentence {

    /**
     * Each constant is an index handed to the inherited field readers. Index 0 is read as an int
     * and indexes 1 to 3 as doubles.
     */
    private final static int CALIBRATION_STATUS = 0;
    private final static int WHEEL_LEFT_MAX = 1;
    private final static int WHEEL_ZERO = 2;
    private final static int WHEEL_RIGHT_MAX = 3;

    public TF05Parser(String nmeaString) {
        super(nmeaString);
    }

    public TF05Parser(TalkerId talkerId) {
        // Builds a new TF05 sentence for the talker, passing 7 to the base constructor.
        super(talkerId, SentenceId.TF05, 7);
    }

    @Override
    public int getCalibrationStatus() {
        return getIntValue(CALIBRATION_STATUS);
    }

    @Override
    public double getWheelLeftMax() {
        return getDoubleValue(WHEEL_LEFT_MAX);
    }

    @Override
    public double getWheelZero() {
        return getDoubleValue(WHEEL_ZERO);
    }

    @Override
    public double getWheelRightMax() {
        return getDoubleValue(WHEEL_RIGHT_MAX);
    }

}
