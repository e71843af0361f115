/*
 * Builds a PositioningAccuracyEvent from GST statistics: range deviation, error-ellipse axes and
 * orientation, and latitude, longitude and altitude errors. isValid rejects any batch that holds a
 * GST with empty position errors, and createProviderEvent copies the fields of the first GST.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.GSTSentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds positioning accuracy events from GST pseudorange error statistics.
 */
public class PositioningAccuracyProvider extends AbstractProvider<PositioningAccuracyEvent> {

    public PositioningAccuracyProvider(SentenceReader reader) {
        super(reader, SentenceId.GST);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * A GST without latitude and longitude errors tells nothing of the accuracy.
     */
    @Override
    protected boolean isValid() {
        for (Sentence sentence : getSentences()) {
            // A single empty GST fails the whole batch, even when another GST in it carries the
            // errors. A batch with no GST at all passes.
            if (sentence instanceof GSTSentence && !((GSTSentence) sentence).isLatLngErrorNotEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected PositioningAccuracyEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof GSTSentence) {
                GSTSentence gst = (GSTSentence) sentence;
                // The getters are called directly, without the valueOrNull wrapper that
                // PositionProvider uses. If one of them throws on an empty field, the exception
                // leaves this method.
                return new PositioningAccuracyEvent(this, gst.getTime(), gst.getRangeDeviation(),
                        gst.getSemiMajorAxisDeviation(), gst.getSemiMinorAxisDeviation(),
                        gst.getSemiMajorAxisOrientation(), gst.getLatitudeError(),
                        gst.getLongitudeError(), gst.getAltitudeError());
            }
        }
        // No GST is among the collected sentences.
        return null;
    }
}
