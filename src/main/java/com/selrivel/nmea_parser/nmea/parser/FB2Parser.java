/*
 * Parses and builds the FB2 sentence on top of the library's SentenceParser. The constants give
 * each value's index among the data fields, and each getter reads its field through the library's
 * typed getters. The getters for points A and B pair a latitude field with a longitude field into
 * a Position.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.FB2Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.Position;

/**
 * Fields: latitude and longitude of A, latitude and longitude of B (signed decimal degrees),
 * reference angle, pass number, active algorithm, free buffer points.
 */
public class FB2Parser extends SentenceParser implements FB2Sentence {

    /**
     * Indices count from the first data field, starting at 0; fields 0 and 1 form point A.
     */
    private static final int POINT_A_LATITUDE = 0;
    private static final int POINT_A_LONGITUDE = 1;
    private static final int POINT_B_LATITUDE = 2;
    private static final int POINT_B_LONGITUDE = 3;
    private static final int REFERENCE_ANGLE = 4;
    private static final int PASS_NUMBER = 5;
    private static final int ACTIVE_ALGORITHM = 6;
    private static final int BUFFER_FREE_POINTS = 7;

    public FB2Parser(String nmea) {
        super(nmea, SentenceId.FB2);
    }

    /**
     * Makes an empty FB2 sentence with eight data fields, one for each index from 0 to 7.
     */
    public FB2Parser(TalkerId talkerId) {
        super(talkerId, SentenceId.FB2, 8);
    }

    @Override
    public Position getPointA() {
        // Latitude comes first: fields 55.75 and 37.61 give Position(55.75, 37.61), and south and
        // west are negative.
        return new Position(getDoubleValue(POINT_A_LATITUDE), getDoubleValue(POINT_A_LONGITUDE));
    }

    @Override
    public Position getPointB() {
        return new Position(getDoubleValue(POINT_B_LATITUDE), getDoubleValue(POINT_B_LONGITUDE));
    }

    @Override
    public double getReferenceAngle() {
        return getDoubleValue(REFERENCE_ANGLE);
    }

    @Override
    public int getPassNumber() {
        return getIntValue(PASS_NUMBER);
    }

    @Override
    public int getActiveAlgorithm() {
        return getIntValue(ACTIVE_ALGORITHM);
    }

    @Override
    public int getBufferFreePoints() {
        return getIntValue(BUFFER_FREE_POINTS);
    }
}
