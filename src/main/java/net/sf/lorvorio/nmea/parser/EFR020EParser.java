/*
 * Wraps the 020E sentence: eight fields at indexes 4 to 11. They hold a saved timing mode with its
 * survey length, deviation and position, then a runtime timing mode and survey length. Timing
 * modes pass through TimingMode.valueOf and toInt, integers go straight through, and the position
 * spans three double fields that are read and written together. Unlike 020A, each index here is
 * used by only one getter and one setter, so fields never overwrite one another.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR020ESentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.efr.TimingMode;

/**
 * EFR020E sentence parser.
 */
public class EFR020EParser extends EFRParser implements EFR020ESentence {

    private static final int SAVED_TIMING_MODE = 4;
    private static final int SAVED_SURVEY_LENGTH = 5;
    private static final int STANDARD_DEVIATION = 6;
    private static final int SAVED_LATITUDE = 7;
    private static final int SAVED_LONGITUDE = 8;
    private static final int SAVED_ALTITUDE = 9;
    private static final int RUNTIME_TIMING_MODE = 10;
    private static final int RUNTIME_SURVEY_LENGTH = 11;

    public EFR020EParser(String nmea) {
        super(nmea);
    }

    public EFR020EParser(TalkerId id) {
        super(id, "020E", 8);
    }

    @Override
    public TimingMode getSavedTimingMode() {
        return TimingMode.valueOf(this.getIntValue(SAVED_TIMING_MODE));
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
    public Position getSavedPosition() {
        // A fresh Position is built from indexes 7, 8 and 9 on each call, so changing the returned
        // object leaves the sentence as it was unless the object is passed back to
        // setSavedPosition.
        return new Position(this.getDoubleValue(SAVED_LATITUDE),
            this.getDoubleValue(SAVED_LONGITUDE),
            this.getDoubleValue(SAVED_ALTITUDE));
    }

    @Override
    public TimingMode getRuntimeTimingMode() {
        return TimingMode.valueOf(this.getIntValue(RUNTIME_TIMING_MODE));
    }

    @Override
    public int getRuntimeSurveyLength() {
        return this.getIntValue(RUNTIME_SURVEY_LENGTH);
    }

    @Override
    public void setSavedTimingMode(TimingMode timingMode) {
        this.setIntValue(SAVED_TIMING_MODE, timingMode.toInt());
    }

    @Override
    public void setSavedSurveyLength(int time) {
        this.setIntValue(SAVED_SURVEY_LENGTH, time);
    }

    @Override
    public void setStandardDeviation(int deviation) {
        this.setIntValue(STANDARD_DEVIATION, deviation);
    }

    @Override
    public void setSavedPosition(Position position) {
        // A null position throws NullPointerException on getLatitude, before any of the three
        // fields is written.
        this.setDoubleValue(SAVED_LATITUDE, position.getLatitude());
        this.setDoubleValue(SAVED_LONGITUDE, position.getLongitude());
        this.setDoubleValue(SAVED_ALTITUDE, position.getAltitude());
    }

    @Override
    public void setRuntimeTimingMode(TimingMode timingMode) {
        this.setIntValue(RUNTIME_TIMING_MODE, timingMode.toInt());
    }

    @Override
    public void setRuntimeSurveyLength(int time) {
        this.setIntValue(RUNTIME_SURVEY_LENGTH, time);
    }
}
