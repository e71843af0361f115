/*
 * Pairs a long command id with an int progress value, each readable and settable.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0005Sentence extends EFRSentence {
    long getCommandId();

    int getProgress();

    void setCommandId(long commandId);

    void setProgress(int progress);
}
