/*
 * Exposes the curvature and angle fields of an SR10 sentence as floats. Each getter passes a fixed
 * field index to the base parser's float reader, so the index constants below decide which
 * comma-separated value each getter returns.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.SR10Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class SR10Parser extends SentenceParser implements SR10Sentence {

    /**
     * Indices follow the field order in the sentence, so renumbering one moves its getter onto a
     * different value.
     */
    private static final int UTC_TIME = 0;
    private static final int MOVEMENT_CURVATURE = 1;
    private static final int WHEEL_ANGLE = 2;
    private static final int STEERING_WHEEL_ANGLE = 3;
    private static final int TARGET_WHEELS_CURVATURE = 4;
    private static final int TARGET_WHEELS_ANGLE = 5;


    public SR10Parser(String nmea) {
        super(nmea);
    }

    public SR10Parser(TalkerId talkerId) {
        // Six fields, one for each index constant from 0 to 5.
        super(talkerId, SentenceId.SR10, 6);
    }

    @Override
    public float getMovementCurvature() {
        return getFloatValue(MOVEMENT_CURVATURE);
    }

    @Override
    public float getWheelsAngle() {
        return getFloatValue(WHEEL_ANGLE);
    }

    @Override
    public float getSteeringWheelAngle() {
        return getFloatValue(STEERING_WHEEL_ANGLE);
    }

    @Override
    public float getTargetWheelsCurvature() {
        return getFloatValue(TARGET_WHEELS_CURVATURE);
    }

    @Override
    public float getTargetWheelsAngle() {
        return getFloatValue(TARGET_WHEELS_ANGLE);
    }
}
