/*
 * Exposes a TF04 sentence as two integer fields, implement height and PTO status, read through the
 * inherited sentence parser. One constructor parses a sentence string and the other builds an
 * empty TF04 sentence for a talker.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF04Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF04Parser extends SentenceParser implements TF04Sentence {

    private final static int IMPLEMENT_HEIGHT = 0;
    private final static int PTO_STATUS = 1;

    public TF04Parser(String nmeaString) {
        super(nmeaString);
    }

    public TF04Parser(TalkerId talkerId) {
        // The base receives the TF04 id and the number 6, while the getters here read only indexes
        // 0 and 1.
        super(talkerId, SentenceId.TF04, 6);
    }

    @Override
    public int getImplementHeight() {
        return getIntValue(IMPLEMENT_HEIGHT);
    }

    @Override
    public int getPtoStatus() {
        return getIntValue(PTO_STATUS);
    }

}
