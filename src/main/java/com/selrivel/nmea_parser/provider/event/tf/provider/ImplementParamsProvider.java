/*
 * Builds ImplementParamsEvent objects from TF04 sentences via AbstractProvider, constructed with
 * the reader and the TF04 id. The first TF04Sentence from getSentences() supplies the implement
 * height and PTO status. If no such sentence is present, the result is null.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF04Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent;

public class ImplementParamsProvider extends AbstractProvider<ImplementParamsEvent> {

    public ImplementParamsProvider(SentenceReader reader) {
        super(reader, SentenceId.TF04);
    }

    /**
     * Always true; readiness is not gated in this class.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Always true; height and PTO values are used as read.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected ImplementParamsEvent createProviderEvent() {
        // Only the first matching sentence counts, because the loop returns inside the match.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF04Sentence) {
                final TF04Sentence tf04Sentence = (TF04Sentence) sentence;

                final int implementHeight = tf04Sentence.getImplementHeight();
                final int ptoStatus = tf04Sentence.getPtoStatus();

                return new ImplementParamsEvent(this, implementHeight, ptoStatus);
            }
        }
        return null;
    }
}
