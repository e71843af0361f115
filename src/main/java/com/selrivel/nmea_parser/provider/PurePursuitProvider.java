/*
 * Produces a PurePursuitEvent from FB12 sentences, carrying the gamma values, steering wheel
 * position, movement direction and the gsduK and gsduB coefficients. The constructor registers the
 * FB12 id. createProviderEvent reads the first FB12Sentence in the collected list and copies its
 * fields, changing only the sign of the steering wheel position.
 */
package com.selrivel.nmea_parser.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.nmea.sentence.FB12Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent;

public class PurePursuitProvider extends AbstractProvider<PurePursuitEvent> {
    public PurePursuitProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.FB12);
    }

    @Override
    protected PurePursuitEvent createProviderEvent() {
        // Returns on the first FB12Sentence found; with no match the method yields null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof FB12Sentence) {
                FB12Sentence originalSentence = (FB12Sentence) sentence;

                double gammaSdu = originalSentence.getGammaSdu();
                double gammaSduDelayed = originalSentence.getGammaSduDelayed();
                double gammaTail = originalSentence.getGammaTail();
                // The sign is inverted before publishing, so a sentence value of 12.5 reaches
                // listeners as -12.5 and -3.0 as 3.0. Every other field passes through unchanged.
                double steeringWheelPosition = -originalSentence.getSteeringWheelPosition();
                MovementDirection movementDirection = originalSentence.getMovementDirection();
                double gsduK = originalSentence.getGsduK();
                double gsduB = originalSentence.getGsduB();

                return new PurePursuitEvent(
                        this,
                        gammaSdu,
                        gammaSduDelayed,
                        gammaTail,
                        steeringWheelPosition,
                        movementDirection,
                        gsduK,
                        gsduB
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
