/*
 * Builds a SteeringAbCurveEvent from the first collected FB2 sentence, with its A and B points,
 * reference angle, pass number, active algorithm and free buffer points. Readiness and validity
 * always hold, so the output depends only on whether an FB2 is present.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.sentence.FB2Sentence;
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds steering AB curve events from FB2 sentences.
 */
public class SteeringAbCurveProvider extends AbstractProvider<SteeringAbCurveEvent> {

    public SteeringAbCurveProvider(SentenceReader reader) {
        super(reader, SentenceId.FB2);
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
    protected SteeringAbCurveEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof FB2Sentence) {
                FB2Sentence s = (FB2Sentence) sentence;
                // Any later FB2 sentence in the same list is ignored.
                return new SteeringAbCurveEvent(this, s.getPointA(), s.getPointB(),
                        s.getReferenceAngle(), s.getPassNumber(), s.getActiveAlgorithm(),
                        s.getBufferFreePoints());
            }
        }
        // Null is returned when no FB2 is among the collected sentences.
        return null;
    }
}
