/*
 * Wraps the 020A sentence, in which several views share the same field positions instead of each
 * having its own. Index 5 is read either as a RoverOpFunction or as a BaseOpFunction. Index 6
 * serves baseline length, saved survey length and saved latitude; 7 serves standard deviation and
 * saved longitude; 8 serves runtime survey length and saved altitude. Any setter on a shared index
 * therefore overwrites every other view of it, and the last write wins. The building constructor
 * reserves five fields, indexes 4 to 8.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR020ASentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.efr.BaseOpFunction;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;
import net.sf.lorvorio.nmea.util.efr.RoverOpFunction;

/**
 * EFR020A sentence parser.
 */
public class EFR020AParser extends EFRParser implements EFR020ASentence {

    protected static int RECEIVER_MODE = 4;

    protected static int OP_FUNCTION = 5;

    protected static int BASELINE_LENGTH = 6;

    /**
     * Same index as BASELINE_LENGTH and SAVED_POSITION_LATITUDE, but this one is read through
     * getIntValue rather than getDoubleValue.
     */
    protected static int SAVED_SURVEY_LENGTH = 6;

    protected static int SAVED_POSITION_LATITUDE = 6;

    protected static int STANDARD_DEVIATION = 7;

    protected static int SAVED_POSITION_LONGITUDE = 7;

    protected static int RUNTIME_SURVEY_LENGTH = 8;

    protected static int SAVED_POSITION_ALTITUDE = 8;

    public EFR020AParser(String nmea) {
        super(nmea);
    }

    public EFR020AParser(TalkerId id) {
        super(id, "020A", 5);
    }

    @Override
    public ReceiverMode getReceiverMode() {
        return ReceiverMode.valueOf(this.getIntValue(RECEIVER_MODE));
    }

    @Override
    public RoverOpFunction getRoverOpFunction() {
        return RoverOpFunction.valueOf(this.getIntValue(OP_FUNCTION));
    }

    @Override
    public BaseOpFunction getBaseOpFunction() {
        // Reads the same field 5 as getRoverOpFunction, only through the other enum.
        return BaseOpFunction.valueOf(this.getIntValue(OP_FUNCTION));
    }

    @Override
    public double getBaselineLength() {
        return this.getDoubleValue(BASELINE_LENGTH);
    }

    @Override
    public int getSavedSurveyLength() {
        return this.getIntValue(SAVED_SURVEY_LENGTH);
    }

    @Override
    public int getStandardDeviation() {
        return this.getIntValue(STANDARD_DEVIATION);
    }

    @Override
    public int getRuntimeSurveyLength() {
        return this.getIntValue(RUNTIME_SURVEY_LENGTH);
    }

    @Override
    public Position getSavedPosition() {
        // Builds a new Position on each call from fields 6, 7 and 8, the same fields the length
        // and deviation getters read.
        return new Position(this.getDoubleValue(SAVED_POSITION_LATITUDE),
                this.getDoubleValue(SAVED_POSITION_LONGITUDE),
                this.getDoubleValue(SAVED_POSITION_ALTITUDE));
    }

    @Override
    public void setReceiverMode(ReceiverMode receiverMode) {
        this.setIntValue(RECEIVER_MODE, receiverMode.toInt());
    }

    @Override
    public void setRoverOpFunction(RoverOpFunction operationFunction) {
        this.setIntValue(OP_FUNCTION, operationFunction.toInt());
    }

    @Override
    public void setBaseOpFunction(BaseOpFunction operationFunction) {
        this.setIntValue(OP_FUNCTION, operationFunction.toInt());
    }

    @Override
    public void setBaselineLength(double baselineLength) {
        this.setDoubleValue(BASELINE_LENGTH, baselineLength);
    }

    @Override
    public void setSavedSurveyLength(int savedSurveyLength) {
        this.setIntValue(SAVED_SURVEY_LENGTH, savedSurveyLength);
    }

    @Override
    public void setStandardDeviation(int standardDeviation) {
        this.setIntValue(STANDARD_DEVIATION, standardDeviation);
    }

    @Override
    public void setRuntimeSurveyLength(int runtimeSurveyLength) {
        this.setIntValue(RUNTIME_SURVEY_LENGTH, runtimeSurveyLength);
    }

    @Override
    public void setSavedPosition(Position savedPosition) {
        // Writing all three coordinates replaces fields 6 to 8, so baseline length, standard
        // deviation and runtime survey length read afterwards return the position's values. A null
        // position throws NullPointerException before any field changes.
        this.setDoubleValue(SAVED_POSITION_LATITUDE, savedPosition.getLatitude());
        this.setDoubleValue(SAVED_POSITION_LONGITUDE, savedPosition.getLongitude());
        this.setDoubleValue(SAVED_POSITION_ALTITUDE, savedPosition.getAltitude());
    }
}
