/*
 * Carries one command id, held as a long, through a getter and setter pair.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0001Sentence extends EFRSentence {

    long getCommandId();

    void setCommandId(long commandId);
}
