/*
 * Converts SR00 sentences into a SteerReadyStatusesEvent holding a CAN status and a CAN error
 * state as integers. The constructor registers the SR00 id. createProviderEvent copies both values
 * from the first SR00Sentence in the collected list and returns null when the list holds none.
 */
package com.selrivel.nmea_parser.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.SR00Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent;

public class SteerReadyStatusesProvider extends AbstractProvider<SteerReadyStatusesEvent> {
    public SteerReadyStatusesProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.SR00);
    }

    @Override
    protected SteerReadyStatusesEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof SR00Sentence) {
                SR00Sentence originalSentence = (SR00Sentence) sentence;

                int canStatus = originalSentence.getCanStatus();
                int canErrorState = originalSentence.getCanErrorState();

                return new SteerReadyStatusesEvent(
                        this,
                        canStatus,
                        canErrorState
                );
            }
        }

        return null;
    }

    /**
     * Answers true unconditionally, and isValid below does the same.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
