/*
 * Pairs a RadioRegion with an int channel number, both readable and settable.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.RadioRegion;

public interface EFR0307Sentence extends EFRSentence {

    RadioRegion getRegion();

    int getChannel();

    void setRegion(RadioRegion region);

    void setChannel(int channel);
}
