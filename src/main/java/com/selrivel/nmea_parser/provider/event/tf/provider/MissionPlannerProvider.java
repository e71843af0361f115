/*
 * Builds MissionPlannerEvent objects from TF06 sentences via AbstractProvider, constructed with
 * the reader and the TF06 id. createProviderEvent copies the status and current command of the
 * first TF06Sentence from getSentences(). It returns null when there is no such sentence.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF06Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent;

public class MissionPlannerProvider extends AbstractProvider<MissionPlannerEvent> {

    public MissionPlannerProvider(SentenceReader reader) {
        super(reader, SentenceId.TF06);
    }

    /**
     * Always true; no readiness condition is added.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Always true; status and command are not checked.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected MissionPlannerEvent createProviderEvent() {
        // The loop returns on the first TF06Sentence, so any later ones are ignored.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF06Sentence) {
                final TF06Sentence tf06Sentence = (TF06Sentence) sentence;

                final int missionPlannerStatus = tf06Sentence.getMissionPlannerStatus();
                final int currentCommand = tf06Sentence.getCurrentCommand();

                return new MissionPlannerEvent(this, missionPlannerStatus, currentCommand);
            }
        }
        return null;
    }
}
