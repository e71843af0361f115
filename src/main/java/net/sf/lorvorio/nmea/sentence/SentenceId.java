package net.sf.lorvorio.nmea.sentence;

/**
 * Ids of the sentences this library knows. Standard sentences have a three letter id after the two
 * letter talker id ({@code $GPGGA}); proprietary ones start with {@code $P} and their id runs up to
 * the first field delimiter ({@code $PEFR0602}, {@code $PSTI}).
 */
public enum SentenceId {

    /** GPS fix data. */
    GGA,
    /** Geographic position. */
    GLL,
    /** Dilution of precision and active satellites. */
    GSA,
    /** Pseudorange error statistics. */
    GST,
    /** Satellites in view. */
    GSV,
    /** Recommended minimum specific GNSS data. */
    RMC,
    /** Course over ground and ground speed. */
    VTG,
    /** Proprietary receiver status and baseline sentences, sub-typed by their first field. */
    STI,
    /** Tilt compensation state. */
    EFR0601,
    /** Position with tilt compensation applied. */
    EFR0602,
    /** Device IMU. */
    EFR0603,
    /** Base station survey state. */
    EFR0604,
    /** Steering state. */
    FB1,
    /** Pure pursuit steering data. */
    FB12,
    /** Steering AB line or curve. */
    FB2,
    /** Steering health state. */
    FB3,
    /** Section control. */
    FB4,
    /** Control switch panel. */
    CSP1,
    /** Steer ready status. */
    SR00,
    /** Steer ready tractor parameters. */
    SR10,
    /** Steer ready additional tractor parameters. */
    SR11,
    /** Vehicle parameters. */
    TF01,
    /** Vehicle sensor parameters. */
    TF02,
    /** Vehicle calibration parameters. */
    TF03,
    /** Implement parameters. */
    TF04,
    /** Mission planner. */
    TF05,
    /** Driving warnings. */
    TF06,
    /** Driving faults. */
    TF07;

    /**
     * Parses the sentence id of given sentence, e.g. "GGA" from {@code $GPGGA,...} and "EFR0000"
     * from {@code $PEFR0000,...}.
     *
     * @throws IllegalArgumentException if the string is not a sentence
     */
    public static String parseStr(String nmea) {
        if (!SentenceValidator.isSentence(nmea)) {
            throw new IllegalArgumentException("String is not a sentence");
        }
        String trimmed = nmea.trim();
        int end = trimmed.indexOf(Sentence.FIELD_DELIMITER);
        int begin = trimmed.startsWith("$P") ? 2 : 3;
        return trimmed.substring(begin, end);
    }

    /**
     * Parses the sentence id of given sentence as an enum constant.
     *
     * @throws IllegalArgumentException if the id is not one of this enum
     */
    public static SentenceId parse(String nmea) {
        return valueOf(parseStr(nmea));
    }
}
