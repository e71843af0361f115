/*
 * Carries one ReceiverMode value through a single getter and setter pair.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.ReceiverMode;

public interface EFR0202Sentence extends EFRSentence {
    ReceiverMode getReceiverMode();

    void setReceiverMode(ReceiverMode receiverMode);
}
