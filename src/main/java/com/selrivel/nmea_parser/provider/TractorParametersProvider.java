/*
 * Wraps SR10 sentences as TractorParametersEvent values holding actual and target wheel angles and
 * curvatures plus the steering wheel angle. The constructor registers the SR10 id.
 * createProviderEvent copies the five floats from the first SR10Sentence in the collected list
 * without converting or re-signing any of them.
 */
package com.selrivel.nmea_parser.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.SR10Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent;

public class TractorParametersProvider extends AbstractProvider<TractorParametersEvent> {
    public TractorParametersProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.SR10);
    }

    @Override
    protected TractorParametersEvent createProviderEvent() {
        // Returns on the first SR10Sentence; when none is present the result is null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof SR10Sentence) {
                SR10Sentence originalSentence = (SR10Sentence) sentence;

                float movementCurvature = originalSentence.getMovementCurvature();
                float wheelsAngle = originalSentence.getWheelsAngle();
                float steeringWheelAngle = originalSentence.getSteeringWheelAngle();
                float targetWheelsCurvature = originalSentence.getTargetWheelsCurvature();
                float targetWheelsAngle = originalSentence.getTargetWheelsAngle();

                // These five floats all have the same type, so their order must match the event
                // constructor's parameters; a swap would still compile.
                return new TractorParametersEvent(
                        this,
                        movementCurvature,
                        wheelsAngle,
                        steeringWheelAngle,
                        targetWheelsCurvature,
                        targetWheelsAngle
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
