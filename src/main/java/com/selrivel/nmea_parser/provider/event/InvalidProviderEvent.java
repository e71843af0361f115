/*
 * Event that carries a list of sentences alongside its source. The list reference is stored and
 * returned as given, not copied, so later changes to that list show through the event.
 */
package com.selrivel.nmea_parser.provider.event;

import net.sf.lorvorio.nmea.sentence.Sentence;

import java.util.List;

public class InvalidProviderEvent extends ProviderEvent {

    private final List<Sentence> originalSentences;

    public InvalidProviderEvent(Object source, List<Sentence> originalSentences) {
        super(source);

        this.originalSentences = originalSentences;
    }

    public List<Sentence> getOriginalSentences() {
        return originalSentences;
    }

    @Override
    public String toString() {
        return "InvalidProviderEvent{" +
                "originalSentences=" + originalSentences +
                ", source=" + source +
                '}';
    }
}
