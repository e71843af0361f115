/*
 * Pairs one non-null sentence with the time its event was built.
 */
package net.sf.lorvorio.nmea.event;

import java.util.EventObject;

import net.sf.lorvorio.nmea.sentence.Sentence;

/**
 * A sentence read, with the time it was read.
 */
public class SentenceEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final long timestamp;
    private final Sentence sentence;

    public SentenceEvent(Object src, Sentence s) {
        super(src);
        if (s == null) {
            throw new IllegalArgumentException("Sentence cannot be null");
        }
        this.sentence = s;
        // Epoch milliseconds at construction, so it records when the event was made rather than
        // any time inside the sentence.
        this.timestamp = System.currentTimeMillis();
    }

    public Sentence getSentence() {
        return sentence;
    }

    public long getTimeStamp() {
        return timestamp;
    }
}
