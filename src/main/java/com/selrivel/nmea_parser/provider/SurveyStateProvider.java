/*
 * Builds a SurveyStateEvent from the first collected EFR0604 sentence. The raw survey status is
 * converted into the SurveyStatus model type, while actual and reference accuracy and times pass
 * through unchanged. Readiness and validity always hold.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.EFR0604Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds survey state events from EFR0604 sentences.
 */
public class SurveyStateProvider extends AbstractProvider<SurveyStateEvent> {

    public SurveyStateProvider(SentenceReader reader) {
        super(reader, SentenceId.EFR0604);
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
    protected SurveyStateEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof EFR0604Sentence) {
                EFR0604Sentence s = (EFR0604Sentence) sentence;
                // Nothing here catches an exception from SurveyStatus.valueOf, so any such failure
                // leaves createProviderEvent.
                return new SurveyStateEvent(this, SurveyStatus.valueOf(s.getSurveyStatus()),
                        s.getActualAccuracy(), s.getObservationTime(), s.getReferenceAccuracy(),
                        s.getReferenceTime());
            }
        }
        // Null is returned when no EFR0604 has been collected.
        return null;
    }
}
