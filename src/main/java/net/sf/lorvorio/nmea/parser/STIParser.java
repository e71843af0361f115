package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.STISentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * STI sentence parser.
 * 
 */
public class STIParser extends SentenceParser implements STISentence {

    private String nmea;

    public STIParser(String nmea) {
        super(nmea, SentenceId.STI);
        this.nmea = nmea;
    }

    /**
     * Create a new STI parser with empty sentence.
     * @param talker TalkerId
     */
    public STIParser(TalkerId talker) {
        // The single field is reserved for the STI id and is left unset here.
        super(talker, SentenceId.STI, 1);
    }

    /**
     * Create a new STI parser with empty sentence based on a specified STI
     * sentence ID.
     * 
     * @param talker TalkerId
     * @param stiId STI sentence id
     * @param dataSize number of data fields after the STI sentence id
     */
    public STIParser(TalkerId talker, int stiId, int dataSize) {
        // one extra field holds the STI sentence id
        super(talker, SentenceId.STI, dataSize + 1);
        // Because of this, data fields start at index 1 in every STI layout.
        setIntValue(0, stiId);
    }

    /**
     * Create a new STI parser based on a specified Parser
     * 
     * @param parser
     */
    protected STIParser(STIParser parser) {
        super(parser);
    }

    @Override
    public int getId() {
        // The STI id is read as an integer from field 0.
        return getIntValue(0);
    }
}
