/*
 * Publishes steering state from FB1 sentences: state, mode, pass token, cross-track error,
 * disengage reasons and two integer error-flag sets. The constructor registers the FB1 id with the
 * base provider. createProviderEvent copies these from the first FB1Sentence it finds into a
 * SteeringStateEvent. isReady and isValid answer true unconditionally.
 */
package com.selrivel.nmea_parser.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.nmea.sentence.FB1Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent;

public class SteeringStateProvider extends AbstractProvider<SteeringStateEvent> {
    public SteeringStateProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.FB1);
    }

    @Override
    protected SteeringStateEvent createProviderEvent() {
        // Only the first FB1Sentence counts; an empty list or one without FB1 yields null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof FB1Sentence) {
                FB1Sentence originalSentence = (FB1Sentence) sentence;

                SteeringState steeringState = originalSentence.getSteeringState();
                SteeringMode steeringMode = originalSentence.getSteeringMode();
                int passToken = originalSentence.getPassToken();
                // The cross-track error is negated, so 0.35 in the sentence becomes -0.35 in the
                // event. Zero stays zero, and a negative value becomes positive.
                double crossTrackError = -originalSentence.getCrossTrackError();

                DisengageReason disengagingReasons = originalSentence.getDisengagingReasons();
                // Both flag fields are passed on as raw ints and left for listeners to decode.
                int genericErrorFlags = originalSentence.getGenericErrorFlags();
                int positioningErrorFlags = originalSentence.getPositioningErrorFlags();

                return new SteeringStateEvent(
                        this,
                        steeringState,
                        steeringMode,
                        passToken,
                        crossTrackError,
                        disengagingReasons,
                        genericErrorFlags,
                        positioningErrorFlags
                );
            }
        }

        return null;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
