package net.sf.lorvorio.nmea.parser;

import java.util.ArrayList;
import java.util.List;

import net.sf.lorvorio.nmea.sentence.GSVSentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.SatelliteInfo;

/**
 * GSV sentence parser: sentence count and index of the group, satellites in view and up to four
 * blocks of PRN id, elevation, azimuth and signal to noise ratio.
 */
class GSVParser extends SentenceParser implements GSVSentence {

    private static final int NUMBER_OF_SENTENCES = 0;
    private static final int SENTENCE_NUMBER = 1;
    private static final int SATELLITES_IN_VIEW = 2;
    private static final int FIRST_INFO_BLOCK = 3;
    private static final int BLOCK_LENGTH = 4;

    public GSVParser(String nmea) {
        super(nmea, SentenceId.GSV);
    }

    public GSVParser(TalkerId talker) {
        super(talker, SentenceId.GSV, FIRST_INFO_BLOCK + 4 * BLOCK_LENGTH);
    }

    @Override
    public int getSatelliteCount() {
        return getIntValue(SATELLITES_IN_VIEW);
    }

    /**
     * The satellites of this sentence; a block without PRN id is left out, missing numbers read
     * as 0.
     */
    @Override
    public List<SatelliteInfo> getSatelliteInfo() {
        List<SatelliteInfo> satellites = new ArrayList<>(4);
        for (int i = FIRST_INFO_BLOCK; i + BLOCK_LENGTH <= getFieldCount(); i += BLOCK_LENGTH) {
            if (hasValue(i)) {
                satellites.add(new SatelliteInfo(getStringValue(i), intOrZero(i + 1),
                        intOrZero(i + 2), intOrZero(i + 3)));
            }
        }
        return satellites;
    }

    private int intOrZero(int index) {
        return hasValue(index) ? getIntValue(index) : 0;
    }

    @Override
    public int getSentenceCount() {
        return getIntValue(NUMBER_OF_SENTENCES);
    }

    @Override
    public int getSentenceIndex() {
        return getIntValue(SENTENCE_NUMBER);
    }

    @Override
    public boolean isFirst() {
        return getSentenceIndex() == 1;
    }

    @Override
    public boolean isLast() {
        return getSentenceIndex() == getSentenceCount();
    }
}
