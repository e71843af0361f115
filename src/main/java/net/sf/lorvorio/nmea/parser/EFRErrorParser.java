package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRErrorSentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * Abstract base parser for EFR Error Sentences
 */
abstract class EFRErrorParser extends EFRParser implements
		EFRErrorSentence {

	private static final int COMMAND_ID = 4;

	
    /**
     * Create a new EFR Error Sentence Parser.
     * @param talker Talker id
     * @param suffix Sentence suffix
     * @param size Number of data fields after the command id
     */
    public EFRErrorParser(TalkerId talker, String suffix, int size) {
        // The extra field holds the command id at index 4, so size counts only the fields after
        // it. A size of 0 still yields one data field.
        super(talker, suffix, size + 1);
    }

	public EFRErrorParser(String nmea) {
		super(nmea);
	}

	@Override
	public long getCommandId() {
		return getHexValue(COMMAND_ID);
	}

	@Override
	public void setCommandId(long id) {
		setHexValue(COMMAND_ID, id);
	}
}
