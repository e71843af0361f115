/*
 * Parses and builds the FB4 sentence on the library's SentenceParser: field 0 is the mode code and
 * field 1 holds the section states.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;
import com.selrivel.nmea_parser.nmea.sentence.FB4Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * Fields: section control mode, section states.
 */
public class FB4Parser extends SentenceParser implements FB4Sentence {

    private static final int MODE = 0;
    private static final int STATE = 1;

    public FB4Parser(String nmea) {
        super(nmea, SentenceId.FB4);
    }

    public FB4Parser(TalkerId talkerId) {
        super(talkerId, SentenceId.FB4, 2);
    }

    @Override
    public SectionControlMode getMode() {
        // SectionControlMode.valueOf turns the integer code into a mode.
        return SectionControlMode.valueOf(getIntValue(MODE));
    }

    @Override
    public String getState() {
        // Kept as text with one digit for each section, so "1101" covers four sections.
        return getTextValue(STATE);
    }
}
