/*
 * Reads and writes the seven FB1 fields, indexes 0–6: steering state and mode, pass token,
 * cross-track error, disengage reason and two raw int flag fields. Enum fields are stored as their
 * int codes and converted back through each enum's valueOf(int). Pass token and cross-track error
 * come back boxed, so they can be null.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.nmea.sentence.FB1Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class FB1Parser extends SentenceParser implements FB1Sentence {
    private static final int STEERING_STATE = 0;
    private static final int STEERING_MODE = 1;
    private static final int PASS_TOKEN = 2;
    private static final int CROSS_TRACK_ERROR = 3;
    private static final int DISENGAGING_REASON = 4;
    private static final int ERROR_FLAGS = 5;
    private static final int POSITION_ERROR_FLAGS = 6;

    public FB1Parser(String nmea) {
        super(nmea);
    }

    public FB1Parser(TalkerId talkerId) {
        // Creates an empty sentence of 7 fields.
        super(talkerId, SentenceId.FB1, 7);
    }

    @Override
    public SteeringState getSteeringState() {
        return SteeringState.valueOf(getIntValue(STEERING_STATE));
    }

    @Override
    public void setSteeringState(SteeringState v) {
        // Writes v.toInt(); a null state throws NullPointerException, as do the other enum
        // setters.
        setIntValue(STEERING_STATE, v.toInt());
    }

    @Override
    public SteeringMode getSteeringMode() {
        return SteeringMode.valueOf(getIntValue(STEERING_MODE));
    }

    @Override
    public void setSteeringMode(SteeringMode v) {
        setIntValue(STEERING_MODE, v.toInt());
    }

    @Override
    public Integer getPassToken() {
        // Uses the base class's nullable int reader, unlike the other int fields, so callers must
        // allow for null; the setter takes a primitive and so always writes a number.
        return getIntOrNullValue(PASS_TOKEN);
    }

    @Override
    public void setPassToken(int token) {
        setIntValue(PASS_TOKEN, token);
    }

    @Override
    public Double getCrossTrackError() {
        return getDoubleOrNullValue(CROSS_TRACK_ERROR);
    }

    @Override
    public void setCrossTrackError(double err) {
        setDoubleValue(CROSS_TRACK_ERROR, err);
    }

    @Override
    public DisengageReason getDisengagingReasons() {
        // A stored -1 and any unmatched code both come back as UNKNOWN.
        return DisengageReason.valueOf(getIntValue(DISENGAGING_REASON));
    }

    @Override
    public void setDisengagingReasons(DisengageReason v) {
        // Writing UNKNOWN stores -1.
        setIntValue(DISENGAGING_REASON, v.toInt());
    }

    @Override
    public int getGenericErrorFlags() {
        // Returned as the raw int; no bit is decoded here.
        return getIntValue(ERROR_FLAGS);
    }

    @Override
    public void setGenericErrorFlags(int v) {
        setIntValue(ERROR_FLAGS, v);
    }

    @Override
    public int getPositioningErrorFlags() {
        return getIntValue(POSITION_ERROR_FLAGS);
    }

    @Override
    public void setPositioningErrorFlags(int v) {
        setIntValue(POSITION_ERROR_FLAGS, v);
    }
}
