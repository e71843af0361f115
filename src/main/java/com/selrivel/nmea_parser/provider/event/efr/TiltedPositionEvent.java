/*
 * Holds one position fix as an event: a Position, its Time, a fix quality and several optional
 * quality figures. The numeric extras use boxed types, so a missing value can be carried as null
 * instead of zero. Callers must check for null before unboxing them.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.Time;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class TiltedPositionEvent extends ProviderEvent {
    private final Position position;
    private final Time time;
    private final GpsFixQuality gpsFixQuality;
    private final Double HorizontalDOP;
    private final Integer satelliteCount;
    private final Double geoidalHeight;
    private       Double rtkAge;

    public TiltedPositionEvent(Object source, Position position, Time time, GpsFixQuality gpsFixQuality, Double horizontalDOP, Integer satelliteCount, Double geoidalHeight, Double rtkAge) {
        super(source);
        this.position = position;
        this.time = time;
        this.gpsFixQuality = gpsFixQuality;
        // The parameter horizontalDOP differs from the field HorizontalDOP only in case, so this
        // unqualified name already refers to the field.
        HorizontalDOP = horizontalDOP;
        this.satelliteCount = satelliteCount;
        this.geoidalHeight = geoidalHeight;
        this.rtkAge = rtkAge;
    }

    /**
     * Only position has a presence check. The other nullable getters return null directly, and
     * unboxing such a result into a primitive throws NullPointerException.
     */
    public boolean hasPosition() {
        return position != null;
    }

    public Position getPosition() {
        return position;
    }

    public Time getTime() {
        return time;
    }

    public GpsFixQuality getGpsFixQuality() {
        return gpsFixQuality;
    }

    public Double getHorizontalDOP() {
        return HorizontalDOP;
    }

    public Integer getSatelliteCount() {
        return satelliteCount;
    }

    public Double getGeoidalHeight() {
        return geoidalHeight;
    }

    public Double getRtkAge() {
        return rtkAge;
    }

    @Override
    public String toString() {
        return "TiltedPositionEvent{" +
                "position=" + position +
                ", time=" + time +
                ", gpsFixQuality=" + gpsFixQuality +
                ", HorizontalDOP=" + HorizontalDOP +
                ", satelliteCount=" + satelliteCount +
                ", geoidalHeight=" + geoidalHeight +
                ", rtkAge=" + rtkAge +
                '}';
    }
}
