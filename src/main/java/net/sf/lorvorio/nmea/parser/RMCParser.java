/*
 * Reads and writes an RMC sentence of twelve fixed data fields. Speed, course and variation come
 * back as null when their field is empty, and as a ParseException when it holds text that is not a
 * number. The variation is stored unsigned with a separate hemisphere letter; getVariation folds
 * that letter into the sign, and getCorrectedCourse uses the signed value to shift the true
 * course.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.RMCSentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.CompassPoint;
import net.sf.lorvorio.nmea.util.DataStatus;
import net.sf.lorvorio.nmea.util.Date;
import net.sf.lorvorio.nmea.util.FaaMode;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.Time;

/**
 * RMC sentence parser: time, status, position, speed over ground in knots, true course, date,
 * magnetic variation and FAA mode. Speed, course and variation read as null when empty.
 */
class RMCParser extends PositionParser implements RMCSentence {

    private static final int UTC_TIME = 0;
    private static final int DATA_STATUS = 1;
    private static final int LATITUDE = 2;
    private static final int LAT_HEMISPHERE = 3;
    private static final int LONGITUDE = 4;
    private static final int LON_HEMISPHERE = 5;
    private static final int SPEED = 6;
    private static final int COURSE = 7;
    private static final int UTC_DATE = 8;
    private static final int MAG_VARIATION = 9;
    private static final int VAR_HEMISPHERE = 10;
    private static final int MODE = 11;

    public RMCParser(String nmea) {
        super(nmea, SentenceId.RMC);
    }

    public RMCParser(TalkerId talker) {
        super(talker, SentenceId.RMC, 12);
    }

    @Override
    public Double getSpeed() {
        return getDoubleOrNullValue(SPEED);
    }

    @Override
    public Double getCourse() {
        return getDoubleOrNullValue(COURSE);
    }

    /**
     * Magnetic variation, negative when west.
     */
    @Override
    public Double getVariation() {
        Double variation = getDoubleOrNullValue(MAG_VARIATION);
        // A missing hemisphere letter leaves the variation positive; only an explicit west turns
        // it negative, so 4.2 with W gives -4.2.
        if (variation != null && hasValue(VAR_HEMISPHERE)
                && getDirectionOfVariation() == CompassPoint.WEST) {
            variation = -variation;
        }
        return variation;
    }

    @Override
    public CompassPoint getDirectionOfVariation() {
        return CompassPoint.valueOf(getCharValue(VAR_HEMISPHERE));
    }

    /**
     * The true course corrected by the magnetic variation.
     */
    @Override
    public Double getCorrectedCourse() {
        Double course = getCourse();
        Double variation = getVariation();
        // When either value is missing the course passes through unchanged, which is null if the
        // course field itself is empty.
        if (course == null || variation == null) {
            return course;
        }
        // Subtracts the signed variation: course 100.0 with 5.0 W reads -5.0 and gives 105.0; with
        // 3.0 E it gives 97.0.
        return course - variation;
    }

    @Override
    public void setSpeed(double speed) {
        setDoubleValue(SPEED, speed, 1, 1);
    }

    @Override
    public void setCourse(double course) {
        // The course gets at least three integer digits: 5.0 becomes "005.0" and 270.46 becomes
        // "270.5".
        setDoubleValue(COURSE, course, 3, 1);
    }

    @Override
    public void setVariation(double variation) {
        // Only the magnitude is written, so the sign of a negative variation is lost unless
        // setDirectionOfVariation is called with the matching point.
        setDoubleValue(MAG_VARIATION, Math.abs(variation), 3, 1);
    }

    @Override
    public void setDirectionOfVariation(CompassPoint dir) {
        setCharValue(VAR_HEMISPHERE, dir.toChar());
    }

    @Override
    public DataStatus getStatus() {
        return DataStatus.valueOf(getCharValue(DATA_STATUS));
    }

    @Override
    public FaaMode getMode() {
        return FaaMode.valueOf(getCharValue(MODE));
    }

    @Override
    public void setStatus(DataStatus status) {
        setCharValue(DATA_STATUS, status.toChar());
    }

    @Override
    public void setMode(FaaMode mode) {
        setCharValue(MODE, mode.toChar());
    }

    @Override
    public Position getPosition() {
        // Same coordinate layout as in GGA, here at indices 2 to 5.
        return parsePosition(LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
    }

    @Override
    public void setPosition(Position pos) {
        setPositionValues(pos, LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
    }

    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public void setTime(Time t) {
        setStringValue(UTC_TIME, t.toString());
    }

    @Override
    public Date getDate() {
        return new Date(getStringValue(UTC_DATE));
    }

    @Override
    public void setDate(Date date) {
        setStringValue(UTC_DATE, date.toString());
    }
}
