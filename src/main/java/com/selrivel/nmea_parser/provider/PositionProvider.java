package com.selrivel.nmea_parser.provider;

import java.util.function.Supplier;

import com.selrivel.nmea_parser.provider.event.PositionEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.GGASentence;
import net.sf.lorvorio.nmea.sentence.RMCSentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.util.Date;
import net.sf.lorvorio.nmea.util.FaaMode;
import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.Time;

/**
 * Builds position events from a GGA and an RMC sentence of one fix: position, altitude, fix
 * quality, HDOP, satellites, geoidal height and correction age from GGA; speed over ground in
 * knots, course, date and mode from RMC. A field the sentences leave empty stays null.
 */
public class PositionProvider extends AbstractProvider<PositionEvent> {

    public PositionProvider(SentenceReader reader) {
        super(reader, SentenceId.GGA, SentenceId.RMC);
    }

    @Override
    protected boolean isReady() {
        return hasAll(SentenceId.GGA.name(), SentenceId.RMC.name());
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected PositionEvent createProviderEvent() {
        GGASentence gga = null;
        RMCSentence rmc = null;
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof GGASentence) {
                gga = (GGASentence) sentence;
            } else if (sentence instanceof RMCSentence) {
                rmc = (RMCSentence) sentence;
            }
        }
        if (gga == null || rmc == null) {
            return null;
        }
        final GGASentence g = gga;
        final RMCSentence r = rmc;

        Position position = valueOrNull(g::getPosition);
        if (position == null) {
            position = valueOrNull(r::getPosition);
        }
        Time time = valueOrNull(g::getTime);
        if (time == null) {
            time = valueOrNull(r::getTime);
        }
        Date date = valueOrNull(r::getDate);
        FaaMode mode = valueOrNull(r::getMode);
        GpsFixQuality fixQuality = valueOrNull(g::getFixQuality);
        if (fixQuality == null) {
            fixQuality = GpsFixQuality.INVALID;
        }
        Double speed = valueOrNull(r::getSpeed);
        Double course = valueOrNull(r::getCourse);
        Double hdop = valueOrNull(g::getHorizontalDOP);
        Integer satellites = valueOrNull(g::getSatelliteCount);
        Double geoidalHeight = valueOrNull(g::getGeoidalHeight);
        Double rtkAge = valueOrNull(g::getDgpsAge);

        return new PositionEvent(this, position, speed, course, date, time, mode, fixQuality,
                hdop, satellites, geoidalHeight, rtkAge);
    }

    /**
     * The value, or null when its field is empty or unreadable.
     */
    static <V> V valueOrNull(Supplier<V> getter) {
        try {
            return getter.get();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
