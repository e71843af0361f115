/*
 * Turns SR11 sentences into an event carrying clutch state and gear. The constructor registers the
 * SR11 id with the base provider. createProviderEvent scans the collected sentences for the first
 * SR11Sentence and copies its two integers into a new AdditionalTractorParametersEvent.
 */
package com.selrivel.nmea_parser.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.SR11Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent;

public class AdditionalTractorParametersProvider extends AbstractProvider<AdditionalTractorParametersEvent> {
    public AdditionalTractorParametersProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.SR11);
    }

    @Override
    protected AdditionalTractorParametersEvent createProviderEvent() {
        // Only the first SR11Sentence in the list is used and later ones are ignored. An empty
        // list, or one with no SR11 instance, falls through to null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof SR11Sentence) {
                SR11Sentence originalSentence = (SR11Sentence) sentence;

                int clutchPressed = originalSentence.getClutchPressed();
                int gear = originalSentence.getGear();

                return new AdditionalTractorParametersEvent(
                        this,
                        clutchPressed,
                        gear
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
