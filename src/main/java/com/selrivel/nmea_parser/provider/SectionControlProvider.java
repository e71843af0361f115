/*
 * Wraps the mode and state of the first collected FB4 sentence in a SectionControlEvent.
 * FB4Sentence comes from this project's own sentence package rather than the library's, and the
 * readiness and validity checks always pass.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.sentence.FB4Sentence;
import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds section control events from FB4 sentences.
 */
public class SectionControlProvider extends AbstractProvider<SectionControlEvent> {

    public SectionControlProvider(SentenceReader reader) {
        super(reader, SentenceId.FB4);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected SectionControlEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof FB4Sentence) {
                FB4Sentence s = (FB4Sentence) sentence;
                // Only the first FB4 found is used, and null is returned when the list holds none.
                return new SectionControlEvent(this, s.getMode(), s.getState());
            }
        }
        return null;
    }
}
