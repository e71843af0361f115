/*
 * Exposes WD status, gear, engine RPM, slip and mode of a TF03 sentence as integers, and wheel
 * angle and vehicle speed as doubles, each read by field index through the base parser.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF03Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF03Parser extends SentenceParser implements TF03Sentence {

    /**
     * Indices 0 to 4 are read as integers and 5 to 6 as doubles, so moving a constant across that
     * split also changes how its text is converted.
     */
    private static final int WD_STATUS = 0;
    private static final int GEAR = 1;
    private static final int ENGINE_RPM = 2;
    private static final int VEHICLE_SLIP = 3;
    private static final int VEHICLE_MODE = 4;
    private static final int CURRENT_WHEEL_ANGLE = 5;
    private static final int CURRENT_VEHICLE_SPEE = 6;

    public TF03Parser(String nmea) {
        super(nmea);
    }

    public TF03Parser(TalkerId talkerId) {
        // Nine fields are set up for a new sentence, enough to cover the seven indices here.
        super(talkerId, SentenceId.TF03, 9);
    }

    @Override
    public int getWdStatus() {
        return getIntValue(WD_STATUS);
    }

    @Override
    public int getGear() {
        return getIntValue(GEAR);
    }

    @Override
    public int getEngineRpm() {
        return getIntValue(ENGINE_RPM);
    }

    @Override
    public int getVehicleSlip() {
        return getIntValue(VEHICLE_SLIP);
    }

    @Override
    public int getVehicleMode() {
        return getIntValue(VEHICLE_MODE);
    }

    @Override
    public double getCurrentWheelAngle() {
        return getDoubleValue(CURRENT_WHEEL_ANGLE);
    }

    @Override
    public double getCurrentVehicleSpee() {
        return getDoubleValue(CURRENT_VEHICLE_SPEE);
    }
}
