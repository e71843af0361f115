/*
 * Parent of the FC error sentences below, giving each of them a long command id with a getter and
 * setter.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFRErrorSentence extends EFRSentence {

    long getCommandId();

    void setCommandId(long commandId);

}
