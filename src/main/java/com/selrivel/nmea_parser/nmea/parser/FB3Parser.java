/*
 * Parses and builds the FB3 sentence on the library's SentenceParser, reading each of its five
 * data fields by a fixed index.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.FB3Sentence;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * Fields: device id, radio RSSI, reserved 2, reserved 1, status bits as a decimal integer.
 */
public class FB3Parser extends SentenceParser implements FB3Sentence {

    private static final int DEVICE_ID = 0;
    private static final int RADIO_RSSI = 1;
    /**
     * RESERVED_2 comes before RESERVED_1 in the sentence.
     */
    private static final int RESERVED_2 = 2;
    private static final int RESERVED_1 = 3;
    private static final int STATE = 4;

    public FB3Parser(String nmea) {
        super(nmea, SentenceId.FB3);
    }

    /**
     * Makes an empty FB3 sentence with five data fields.
     */
    public FB3Parser(TalkerId talkerId) {
        super(talkerId, SentenceId.FB3, 5);
    }

    @Override
    public String getDeviceId() {
        return getStringValue(DEVICE_ID);
    }

    @Override
    public int getRadioRssi() {
        return getIntValue(RADIO_RSSI);
    }

    @Override
    public int getReserved2() {
        return getIntValue(RESERVED_2);
    }

    @Override
    public int getReserved1() {
        return getIntValue(RESERVED_1);
    }

    @Override
    public int getState() {
        // The status is one decimal number that holds the bits: a field of 5 is binary 101, so
        // bits 0 and 2 are set.
        return getIntValue(STATE);
    }
}
