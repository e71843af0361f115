package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.STI32Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.DataStatus;
import net.sf.lorvorio.nmea.util.Date;
import net.sf.lorvorio.nmea.util.FaaMode;
import net.sf.lorvorio.nmea.util.Time;

/**
 * STI32 sentence parser.
 * 
 */
public class STI32Parser extends STIParser implements STI32Sentence {

    /**
     * Indexes start at 1 because field 0 carries the STI sentence id, written by the STIParser
     * constructor.
     */
    private static final int UTC_TIME = 1;
    private static final int UTC_DATE = 2;
    private static final int DATA_STATUS = 3;
    private static final int MODE = 4;
    private static final int BASELINE_EAST = 5;
    private static final int BASELINE_NORTH = 6;
    private static final int BASELINE_UP = 7;
    private static final int BASELINE_LENGTH = 8;
    private static final int BASELINE_COURSE = 9;

    public STI32Parser(String nmea) {
        super(nmea);
    }

    /**
     * Create a new STI32 parser with empty sentence.
     * 
     * @param talker TalkerId
     */
    public STI32Parser(TalkerId talker) {
        // Id 32 goes into field 0 and 14 data fields follow, giving 15 fields in all. Only fields
        // 1 to 9 have named indexes here.
        super(talker, 32, 14);
    }

    /**
     * Create a new STI32 parser based on a specified STI parser
     * 
     * @param parser
     */
    public STI32Parser(STIParser parser) {
        // Copies the fields of a parsed STI sentence. Its field 0 should hold 32 for the indexes
        // below to match.
        super(parser);
    }

    /**
     * Get the time in UTC.
     * @return Time in UTC
     */
    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }

    /**
     * Set the time in UTC.
     * @param time
     */
    @Override
    public void setTime(Time time) {
        setStringValue(UTC_TIME, time.toString());
    }
    
    /**
     * Get the Date  in UTC.
     * @return Date in UTC
     */
    @Override
    public Date getDate() {
        return new Date(getStringValue(UTC_DATE));
    }
    
    /**
     * Set the date in UTC.
     * @param date
     */
    @Override
    public void setDate(Date date) {
        setStringValue(UTC_DATE, date.toString());
    }

    /**
     * Get the position fix validity status
     * @return status of validity result
     */
    @Override
    public DataStatus getStatus() {
        // Status and mode are single-character fields mapped to their enum values.
        return DataStatus.valueOf(getCharValue(DATA_STATUS));
    }

    /**
     * Get the mode available for validity result
     * @return mode
     */
    @Override
    public FaaMode getMode() {
        return FaaMode.valueOf(getCharValue(MODE));
    }

    /**
     * Get the baseline projection to east
     * @return baseline projection (in meters)
     */
    @Override
    public double getEastProjection() {
        return getDoubleValue(BASELINE_EAST);
    }
    
    /**
     * Get the baseline projection to north
     * @return baseline projection (in meters)
     */
    @Override
    public double getNorthProjection() {
        return getDoubleValue(BASELINE_NORTH);
    }

    /**
     * Get the baseline projection to up
     * @return baseline projection (in meters)
     */
    @Override
    public double getUpProjection() {
        return getDoubleValue(BASELINE_UP);
    }

    /**
     * Get the baseline length
     * @return baseline length (in meters)
     */
    @Override
    public double getBaselineLength() {
        return getDoubleValue(BASELINE_LENGTH);
    }

    /**
     * Get the baseline course
     * @return baseline course (in deg)
     */
    @Override
    public double getBaselineCourse() {
        return getDoubleValue(BASELINE_COURSE); 
    }
}
