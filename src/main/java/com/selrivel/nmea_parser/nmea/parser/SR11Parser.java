/*
 * Reads the clutch and gear values of an SR11 sentence as integers, looking each one up by its
 * field position through the base parser.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.SR11Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class SR11Parser extends SentenceParser implements SR11Sentence {

    private static final int UTC_TIME = 0;
    private static final int CLUTCH = 1;
    private static final int GEAR = 2;

    public SR11Parser(String nmea) {
        super(nmea);
    }

    public SR11Parser(TalkerId talkerId) {
        // The three fields are the time slot at index 0, then clutch and gear at 1 and 2.
        super(talkerId, SentenceId.SR11, 3);
    }

    @Override
    public int getClutchPressed() {
        return getIntValue(CLUTCH);
    }

    @Override
    public int getGear() {
        return getIntValue(GEAR);
    }
}
