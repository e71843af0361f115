/*
 * Exposes a TF06 sentence as two integer fields, the mission planner status and the current
 * command. The sentence is either parsed from a string or built empty for a talker.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF06Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF06Parser extends SentenceParser implements TF06Sentence {

    private final static int MISSION_PLANNER_STATUS = 0;
    private final static int CURRENT_COMMAND = 1;

    public TF06Parser(String nmeaString) {
        super(nmeaString);
    }

    public TF06Parser(TalkerId talkerId) {
        // The base receives the TF06 id and the number 6. Only indexes 0 and 1 are read back.
        super(talkerId, SentenceId.TF06, 6);
    }

    @Override
    public int getMissionPlannerStatus() {
        return getIntValue(MISSION_PLANNER_STATUS);
    }

    @Override
    public int getCurrentCommand() {
        return getIntValue(CURRENT_COMMAND);
    }

}
