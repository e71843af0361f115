/*
 * Reads a CAN status sentence with id SR00. A parser built from a raw string returns its integer
 * status and error-state fields by field index. One built from a talker id starts a new sentence
 * of this kind with three fields.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.SR00Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class SR00Parser extends SentenceParser implements SR00Sentence {

    private static final int UTC_TIME = 0;
    private static final int CAN_STATUS = 1;
    private static final int CAN_ERROR_STATE = 2;

    public SR00Parser(String nmea) {
        super(nmea);
    }
    
    public SR00Parser(TalkerId talkerId) {
        // Three fields match the three index constants, 0 to 2.
        super(talkerId, SentenceId.SR00, 3);
    }
    
    @Override
    public int getCanStatus() {
        return getIntValue(CAN_STATUS);
    }
    
    @Override
    public int getCanErrorState() {
        return getIntValue(CAN_ERROR_STATE);
    }

    
}
