/*
 * Turns TF01 sentences into DrivingFaultEvent objects on top of AbstractProvider. The base class
 * is constructed with the reader and the TF01 id. createProviderEvent scans the sentences from
 * getSentences() and copies the four fault getters of the first TF01Sentence into a new event.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF01Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent;

public class DrivingFaultProvider extends AbstractProvider<DrivingFaultEvent> {

    public DrivingFaultProvider(SentenceReader reader) {
        super(reader, SentenceId.TF01);
    }

    /**
     * Always true, so this class adds no readiness condition of its own.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Always true: no field of the fault sentence is checked before an event is built.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected DrivingFaultEvent createProviderEvent() {
        // Only the first TF01Sentence found is used; any later ones in the same list are ignored.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF01Sentence) {
                final TF01Sentence tf01Sentence = (TF01Sentence) sentence;

                final int DCSFault = tf01Sentence.getDCSFault();
                final int SCSFault = tf01Sentence.getSCSFault();
                final int HCSFault = tf01Sentence.getHCSFault();
                final int tractorMechanicalFault = tf01Sentence.getTractorMechanicalFault();

                return new DrivingFaultEvent(this, DCSFault, SCSFault, HCSFault, tractorMechanicalFault);
            }
        }
        // Reached when no sentence from getSentences() is a TF01Sentence, for example when the
        // list is empty.
        return null;
    }
}
