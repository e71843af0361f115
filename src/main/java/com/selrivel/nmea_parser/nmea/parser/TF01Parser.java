/*
 * Exposes four fault fields of a TF01 sentence as integers, with each getter passing its index to
 * the base parser's integer reader.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF01Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class TF01Parser extends SentenceParser implements TF01Sentence {

    /**
     * Fault fields start at index 0, with no leading time field.
     */
    private static final int DCS = 0;
    private static final int SCS = 1;
    private static final int HCS = 2;
    private static final int TRACTOR_MECHANICAL = 3;

    public TF01Parser(String nmea) {
        super(nmea);
    }

    public TF01Parser(TalkerId talkerId) {
        // A new sentence gets seven fields, though this class reads only indices 0 to 3.
        super(talkerId, SentenceId.TF01, 7);
    }

    @Override
    public int getDCSFault() {
        return getIntValue(DCS);
    }

    @Override
    public int getSCSFault() {
        return getIntValue(SCS);
    }

    @Override
    public int getHCSFault() {
        return getIntValue(HCS);
    }

    @Override
    public int getTractorMechanicalFault() {
        return getIntValue(TRACTOR_MECHANICAL);
    }
}
