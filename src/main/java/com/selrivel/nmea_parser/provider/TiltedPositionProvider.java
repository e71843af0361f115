/*
 * Builds a TiltedPositionEvent from the first collected EFR0602 sentence. It reuses
 * PositionProvider.valueOrNull so that an empty or unreadable field becomes null instead of ending
 * the call. Readiness and validity always pass.
 */
package com.selrivel.nmea_parser.provider;

import static com.selrivel.nmea_parser.provider.PositionProvider.valueOrNull;

import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.EFR0602Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Builds tilt compensated position events from EFR0602 sentences, which carry the GGA fields for
 * the compensated position.
 */
public class TiltedPositionProvider extends AbstractProvider<TiltedPositionEvent> {

    public TiltedPositionProvider(SentenceReader reader) {
        super(reader, SentenceId.EFR0602);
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
    protected TiltedPositionEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof EFR0602Sentence) {
                EFR0602Sentence s = (EFR0602Sentence) sentence;
                // Every field except fix quality goes through valueOrNull, so a RuntimeException
                // from getFixQuality propagates. PositionProvider, by contrast, substitutes
                // INVALID for that field.
                return new TiltedPositionEvent(this, valueOrNull(s::getPosition), valueOrNull(s::getTime),
                        s.getFixQuality(), valueOrNull(s::getHorizontalDOP), valueOrNull(s::getSatelliteCount),
                        valueOrNull(s::getGeoidalHeight), valueOrNull(s::getDgpsAge));
            }
        }
        // Null is returned when no EFR0602 has been collected.
        return null;
    }
}
