/*
 * Converts between NMEA degree-and-minute text and signed decimal degrees for parsers whose
 * sentences hold a position. parsePosition reads the four fields and returns a Position with south
 * and west negated; setPositionValues writes the magnitudes back in the same layout, with
 * hemisphere letters taken from the position. The two private helpers do the text conversion, with
 * two degree digits for latitude and three for longitude.
 */
package net.sf.lorvorio.nmea.parser;

import java.util.Locale;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.CompassPoint;
import net.sf.lorvorio.nmea.util.Position;

/**
 * Base of parsers of sentences that hold a position as NMEA writes it: latitude {@code ddmm.mmmm}
 * and longitude {@code dddmm.mmmm}, each followed by its hemisphere letter.
 */
abstract class PositionParser extends SentenceParser {

    protected PositionParser(String nmea) {
        super(nmea);
    }

    protected PositionParser(String nmea, SentenceId type) {
        super(nmea, type);
    }

    protected PositionParser(TalkerId talker, SentenceId type, int size) {
        super(talker, type, size);
    }

    /**
     * Reads the position from given fields.
     */
    protected Position parsePosition(int latIndex, int latHemIndex, int lonIndex, int lonHemIndex) {
        // An empty coordinate field throws ParseException from getStringValue before any degree
        // parsing.
        double lat = parseDegrees(getStringValue(latIndex), 2);
        double lon = parseDegrees(getStringValue(lonIndex), 3);
        CompassPoint latHem = CompassPoint.valueOf(getCharValue(latHemIndex));
        CompassPoint lonHem = CompassPoint.valueOf(getCharValue(lonHemIndex));
        // A letter that belongs to the other axis is refused, so E in the latitude hemisphere
        // field fails here.
        if (latHem != CompassPoint.NORTH && latHem != CompassPoint.SOUTH) {
            throw new ParseException("Invalid latitude hemisphere: " + latHem);
        }
        if (lonHem != CompassPoint.EAST && lonHem != CompassPoint.WEST) {
            throw new ParseException("Invalid longitude hemisphere: " + lonHem);
        }
        return new Position(latHem == CompassPoint.SOUTH ? -lat : lat,
                lonHem == CompassPoint.WEST ? -lon : lon);
    }

    /**
     * Writes the latitude and longitude of given position into given fields.
     */
    protected void setPositionValues(Position pos, int latIndex, int latHemIndex, int lonIndex, int lonHemIndex) {
        // Only magnitudes are written; the sign travels in the hemisphere letter taken from the
        // position.
        setStringValue(latIndex, formatDegrees(Math.abs(pos.getLatitude()), 2));
        setCharValue(latHemIndex, pos.getLatitudeHemisphere().toChar());
        setStringValue(lonIndex, formatDegrees(Math.abs(pos.getLongitude()), 3));
        setCharValue(lonHemIndex, pos.getLongitudeHemisphere().toChar());
    }

    private static double parseDegrees(String value, int degreeDigits) {
        try {
            // Splits at the fixed degree width: "4916.45" with 2 gives 49 + 16.45 / 60 =
            // 49.274167, and "12311.12" with 3 gives 123 + 11.12 / 60 ≈ 123.185333.
            int degrees = Integer.parseInt(value.substring(0, degreeDigits));
            double minutes = Double.parseDouble(value.substring(degreeDigits));
            return degrees + minutes / 60.0;
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            throw new ParseException("Invalid coordinate: " + value, e);
        }
    }

    private static String formatDegrees(double value, int degreeDigits) {
        int degrees = (int) Math.floor(value);
        double minutes = (value - degrees) * 60.0;
        // Minutes get width 10 with seven decimals and zero padding, so 5.5 becomes "05.5000000".
        String min = String.format(Locale.US, "%010.7f", minutes);
        // Rounding can turn minutes just below 60 into "60.0000000"; the degree is then carried
        // and the minutes reset, so 49.9999999999 is written as 50 degrees and 00.0000000 minutes,
        // not 49 and 60.
        if (min.startsWith("60")) {
            degrees += 1;
            min = String.format(Locale.US, "%010.7f", 0.0);
        }
        // Degrees are zero padded to the width: 49.5 as latitude gives "4930.0000000", and 5.25 as
        // longitude gives "00515.0000000".
        return String.format(Locale.US, "%0" + degreeDigits + "d", degrees) + min;
    }
}
