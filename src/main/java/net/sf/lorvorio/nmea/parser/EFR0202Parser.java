/*
 * Wraps the 0202 sentence, whose single data field at index 4 holds a receiver mode. The mode is
 * stored as an integer and converted through ReceiverMode.valueOf on read and toInt on write.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0202Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;

/**
 * EFR0202 sentence parser.
 */
public class EFR0202Parser extends EFRParser implements EFR0202Sentence {

    private static final int RECEIVER_MODE = 4;

    public EFR0202Parser(String nmea) {
        super(nmea);
    }

    public EFR0202Parser(TalkerId id) {
        // The 1 reserves exactly the one field at RECEIVER_MODE.
        super(id, "0202", 1);
    }

    @Override
    public ReceiverMode getReceiverMode() {
        return ReceiverMode.valueOf(getIntValue(RECEIVER_MODE));
    }

    @Override
    public void setReceiverMode(ReceiverMode receiverMode) {
        setIntValue(RECEIVER_MODE, receiverMode.toInt());
    }
}
