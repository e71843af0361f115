/*
 * Final-field event bundling a GNSS fix: position, speed, course, date, time, FAA mode, fix
 * quality, HDOP, satellite count, geoidal height and RTK age. The constructor checks no field for
 * null, and the has* methods test for null before the matching getter is used. clone builds a
 * fresh event from the same references, and getSpeed converts the stored knots to km/h.
 */
package com.selrivel.nmea_parser.provider.event;

import net.sf.lorvorio.nmea.util.Date;
import net.sf.lorvorio.nmea.util.FaaMode;
import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.Time;

public class PositionEvent extends ProviderEvent implements Cloneable {

    private static final long serialVersionUID = 1L;
    private final Position position;

    private final Double speed;
    private final Double course;

    private final Date date;
    private final Time time;
    private final FaaMode mode;
    private final GpsFixQuality fixQuality;

    private final Double hdop;
    private final Integer satelliteCount;
    private final Double geoidalHeight;
    private final Double rtkAge;

    public PositionEvent(Object source, Position position, Double speed, Double course, Date date, Time time, FaaMode mode, GpsFixQuality fixQuality, Double hdop, Integer satelliteCount, Double geoidalHeight, Double rtkAge) {
        super(source);
        this.position = position;
        this.speed = speed;
        this.course = course;
        this.date = date;
        this.time = time;
        this.mode = mode;
        this.fixQuality = fixQuality;
        this.hdop = hdop;
        this.satelliteCount = satelliteCount;
        this.geoidalHeight = geoidalHeight;
        this.rtkAge = rtkAge;
    }

    /**
     * Constructs a new event instead of calling super.clone, passing the same source and field
     * objects, so the copy shares them with the original.
     */
    @Override
    public PositionEvent clone() {
        return new PositionEvent(this.getSource(),
                this.position,
                this.speed,
                this.course,
                this.date,
                this.time,
                this.mode,
                this.fixQuality,
                this.hdop,
                this.satelliteCount, this.geoidalHeight, this.rtkAge);
    }

    public boolean hasCourse() {
        return this.course != null;
    }

    public Double getCourse() {
        return this.course;
    }

    public Date getDate() {
        return date;
    }

    public boolean hasDate() {
        return this.date != null;
    }

    public GpsFixQuality getFixQuality() {
        return fixQuality;
    }

    public FaaMode getMode() {
        return this.mode;
    }

    public boolean hasPosition() {
        return this.position != null;
    }

    public Position getPosition() {
        return this.position;
    }

    public boolean hasSpeed() {
        return this.speed != null;
    }

    // knots to km/h
    public Double getSpeed() {
        // Multiplying by 1.852 turns, for example, 10 knots into 18.52 km/h. Speed must be
        // non-null (check with hasSpeed), because unboxing null throws NullPointerException.
        return this.speed * 1.852;
    }

    public boolean hasTime() {
        return this.time != null;
    }

    public Time getTime() {
        return this.time;
    }

    public boolean hasHorizontalDOP() {
        return this.hdop != null;
    }

    public Double getHorizontalDOP() {
        return this.hdop;
    }

    public boolean hasSatelliteCount() {
        return this.satelliteCount != null;
    }

    public Integer getSatelliteCount() {
        return this.satelliteCount;
    }

    /**
     * Geoidal height and RTK age have no has* check, so callers must test the returned Double for
     * null themselves.
     */
    public Double getGeoidalHeight() {
        return geoidalHeight;
    }

    public Double getRtkAge() {
        return rtkAge;
    }

    @Override
    public String toString() {
        // Prints the raw stored speed in knots, not getSpeed's km/h value. A null speed, course or
        // satellite count is printed as "null" by String.format rather than throwing.
        return String.format("t[%s %s] p%s v[%.01f, %.01f] satellites: %d",
                this.date, this.time,
                this.position,
                this.speed, this.course,
                this.satelliteCount);
    }
}
