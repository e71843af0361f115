/*
 * Reads and writes FB12 sentence fields: three gamma values, steering wheel position, movement
 * direction, GSDU_K and GSDU_B. Each accessor pairs one field index with the base SentenceParser's
 * double or int accessors, and movement direction is stored as its enum's int code. The reserved
 * positions keep their place in the 11 fields.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.nmea.sentence.FB12Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class FB12Parser extends SentenceParser implements FB12Sentence {

    /**
     * Zero-based field indexes; 7 through 10 are reserved, so a built sentence still has 11
     * fields.
     */
    private static final int GAMMA_SDU = 0;
    private static final int GAMMA_SDU_DELAYED = 1;
    private static final int GAMMA_TAIL = 2;
    private static final int STEERING_WHEEL_POSITION = 3;
    private static final int MOVEMENT_DIRECTION = 4;
    private static final int GSDU_K = 5;
    private static final int GSDU_B = 6;
    private static final int RESERVED_4 = 7;
    private static final int RESERVED_3 = 8;
    private static final int RESERVED_2 = 9;
    private static final int RESERVED_1 = 10;

    public FB12Parser(String nmea) {
        // Passes SentenceId.FB12 along with the text, unlike the CSP1 and FB1 parsers, which pass
        // the text alone.
        super(nmea, SentenceId.FB12);
    }

    public FB12Parser(TalkerId talkerId) {
        // Creates an empty sentence of 11 fields, indexes 0 through 10, so the reserved positions
        // exist even though nothing here fills them.
        super(talkerId, SentenceId.FB12, 11);
    }

    @Override
    public void setGammaSdu(double gamma) {
        setDoubleValue(GAMMA_SDU, gamma);
    }

    @Override
    public double getGammaSdu() {
        return getDoubleValue(GAMMA_SDU);
    }

    @Override
    public void setGammaSduDelayed(double gamma) {
        setDoubleValue(GAMMA_SDU_DELAYED, gamma);
    }

    @Override
    public double getGammaSduDelayed() {
        return getDoubleValue(GAMMA_SDU_DELAYED);
    }

    @Override
    public void setGammaTail(double gamma) {
        setDoubleValue(GAMMA_TAIL, gamma);
    }

    @Override
    public double getGammaTail() {
        return getDoubleValue(GAMMA_TAIL);
    }

    @Override
    public void setSteeringWheelPosition(double position) {
        setDoubleValue(STEERING_WHEEL_POSITION, position);
    }

    @Override
    public double getSteeringWheelPosition() {
        return getDoubleValue(STEERING_WHEEL_POSITION);
    }

    @Override
    public void setMovementDirection(MovementDirection dir) {
        // Stores the direction as its int code; a null direction throws NullPointerException here.
        setIntValue(MOVEMENT_DIRECTION, dir.toInt());
    }

    @Override
    public MovementDirection getMovementDirection() {
        // Converts the stored int back through MovementDirection.valueOf, so what an unknown code
        // yields depends on that enum.
        return MovementDirection.valueOf(getIntValue(MOVEMENT_DIRECTION));
    }

    @Override
    public void setGsduK(double k) {
        // GSDU_K and GSDU_B sit at indexes 5 and 6 and are written and read as doubles, like the
        // gamma fields.
        setDoubleValue(GSDU_K, k);
    }

    @Override
    public double getGsduK() {
        return getDoubleValue(GSDU_K);
    }

    @Override
    public void setGsduB(double b) {
        setDoubleValue(GSDU_B, b);
    }

    @Override
    public double getGsduB() {
        return getDoubleValue(GSDU_B);
    }

    /*
     * Reserved fields are not read or written
     */
    @Override
    public Object getReserved1() {
        /* Reserved */
        return null;
    }

    @Override
    public Object getReserved2() {
        /* Reserved */
        return null;
    }

    @Override
    public Object getReserved3() {
        /* Reserved */
        return null;
    }

    @Override
    public Object getReserved4() {
        /* Reserved */
        return null;
    }

    /**
     * The passed value is discarded, so the reserved positions of a built sentence stay as the
     * base class created them.
     */
    @Override
    public void setReserved1(Object value) {
        /* Reserved */
    }

    @Override
    public void setReserved2(Object value) {
        /* Reserved */
    }

    @Override
    public void setReserved3(Object value) {
        /* Reserved */
    }

    @Override
    public void setReserved4(Object value) {
        /* Reserved */
    }

}
