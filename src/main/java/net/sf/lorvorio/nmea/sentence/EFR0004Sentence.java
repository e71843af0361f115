/*
 * Holds one long command id, with the same accessor shape as EFR0001Sentence.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0004Sentence extends EFRSentence {

    long getCommandId();

    void setCommandId(long commandId);

}
