/*
 * Exposes a TF07 sentence as fuel level, oil temperature and battery voltage. The first two are
 * read as integers and the voltage as a double, all through the inherited sentence parser.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF07Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF07Parser extends SentenceParser implements TF07Sentence {

    /**
     * These are the indexes passed to getIntValue or getDoubleValue. Each getter reads exactly one
     * of them.
     */
    private final static int FUEL_LEVEL = 0;
    private final static int OIL_TEMPERATURE = 1;
    private final static int BATTERY_VOLTAGE = 2;

    public TF07Parser(String nmeaString) {
        super(nmeaString);
    }

    public TF07Parser(TalkerId talkerId) {
        super(talkerId, SentenceId.TF07, 6);
    }

    @Override
    public int getFuelLevel() {
        return getIntValue(FUEL_LEVEL);
    }

    @Override
    public int getOilTemperature() {
        return getIntValue(OIL_TEMPERATURE);
    }

    @Override
    public double getBatteryVoltage() {
        return getDoubleValue(BATTERY_VOLTAGE);
    }

}
