/*
 * Reads emergency-stop and obstacle flags from a TF02 sentence as integers. A parser made from a
 * string reads that sentence, while one made from a talker id starts a TF02 sentence with nine
 * fields.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF02Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF02Parser extends SentenceParser implements TF02Sentence {

    /**
     * Both emergency-stop fields come first, at indices 0 and 1, followed by the obstacle
     * directions in front, rear, right, left order.
     */
    private static final int EMERGENCY_STOP_ON_WARNING = 0;
    private static final int EMERGENCY_STOP_ON_HAZARD = 1;
    private static final int FRONT_OBSTACLE = 2;
    private static final int REAR_OBSTACLE = 3;
    private static final int RIGHT_OBSTACLE = 4;
    private static final int LEFT_OBSTACLE = 5;

    public TF02Parser(String nmea) {
        super(nmea);
    }

    public TF02Parser(TalkerId talkerId) {
        super(talkerId, SentenceId.TF02, 9);
    }

    @Override
    public int getEmergencyStopOnWarning() {
        return getIntValue(EMERGENCY_STOP_ON_WARNING);
    }

    @Override
    public int getEmergencyStopOnHazard() {
        return getIntValue(EMERGENCY_STOP_ON_HAZARD);
    }

    @Override
    public int getFrontObstacle() {
        // Each obstacle getter reads its own single field, so one direction's value does not
        // depend on the others.
        return getIntValue(FRONT_OBSTACLE);
    }

    @Override
    public int getRearObstacle() {
        return getIntValue(REAR_OBSTACLE);
    }

    @Override
    public int getRightObstacle() {
        return getIntValue(RIGHT_OBSTACLE);
    }

    @Override
    public int getLeftObstacle() {
        return getIntValue(LEFT_OBSTACLE);
    }
}
