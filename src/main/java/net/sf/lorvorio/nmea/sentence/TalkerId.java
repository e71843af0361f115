package net.sf.lorvorio.nmea.sentence;

/**
 * Enum of supported talker identities. The list includes only officially
 * defined talker ids. As an exception the constant P is used
 * for representing proprietary PGN$ sentences with unregistered talker id's
 * (e.g. $PGRME).
 * 
 */
public enum TalkerId {
    /** "Integrated Instrumentation" category instrument. */
    AI,
    
    /** "Independent GPS Receiver" category instrument. */
    AB,
    
    /**"Low Cost GPS/SBAS Receiver Module" category receiver. */
    BS,

    /** "Amateur Radio Transceiver" category instrument. */
    AG,

    /** "Autopilot" category instrument. */
    AP,

    /**"BeiDou(China)" category instrument. */
    BD,

    /** "Computer" category instrument. */
    @Deprecated
    CC,

    /** "Radio-Telephone" category instrument. */
    CD,

    /** "Master Clock" category instrument. */
    @Deprecated
    CM,

    /**"Commercial(P)"category instrument. */
    CP,

    /** "Colour Graphic Display" category instrument. */
    CS,

    /** "Transceiver / Terminal" category instrument. */
    CT,

    /** "Voice Device" category instrument. */
    CV,

    /** "Scanning Receiver / Frequency Converter" category instrument. */
    CX,

    /** "Distress Alarm System" category instrument. */
    @Deprecated
    DE,

    /** "Direction Finder" category instrument. */
    DF,

    /**"Dead Reckoning(DR) Navigator" category instrument. */
    DM,

    /** "Electronic Chart Display and Info System" category instrument. */
    EC,

    /** "Emergency Position Indicating Radio Beacons" category instrument. */
    EP,

    /**"Engine Room Monitoring Systems" category instrument. */
    ER,

    /**"Galileo Positioning System" category instrument. */
    GA,

    /** "GLONASS receiver" category instrument. */
    GL,

    /**"Combination of Galileo/GPS/GLONASS(separate talker ids)" category.
    */
    GN,

    /**"GPS receiver" category instrument. */
    GP,

    /**"Hemisphere GPS" category instrument. */
    HC,

    /** "Heading Sensors" category instrument. */
    HE,

    /**"North seeking gyro"category instrument.  */
    HN,

    /** "Integrated Instrumentation" category instrument. */
    II,

    /** "Integrated Navigation" category instrument. */
    IN,

    /**"Microwave Landing Systems" category instrument. */
    @Deprecated
    LA,

    /**"Magnetic Compass" category instrument. */
    @Deprecated
    LC,

    /**"Microwave Positioning System" category instrument. */
    @Deprecated
    MP,

    /** "Omega Navigation System" category instrument. */
    @Deprecated
    OM,

    /** "Forced Electrostatic Discharge" current talker instrument. */
    @Deprecated
    OS,

    /**"Proprietary(per NMEA 0183)" category instrument. */
    P,

    /**"Racal Survey" category instrument. */
    RA,

    /** "Sounder, Depth" category instrument. */
    SD,

    /**"Scientific (P)" category instruments.*/
    SN,

    /**"Sounder, Scanning" category instrument. */
    SS,

    /** "Turn Rate Indicators" category instrument. */
    TI,

    /** "Transit Navigation System" category instrument. */
    TR,

    /** "Velocity Sensor, Doppler, other/general" category instruments. */
    VD,

    /**"Velocity Sensor, Speed Log, Water, Magnetic"category instruments.  */
    VW,

    /** "Weather Instruments" category instrument. */
    WI,

    /**"Cable Communications" category instrument. */
    @Deprecated
    YC,

    /** "Cable Control" category instrument. */
    @Deprecated
    YD,

    /** "RADAR Sensor or System Integrated" category instrument. */
    @Deprecated
    YF,

    /** "Lighting Controller" category instrument. */
    @Deprecated
    YL,

    /**"Mechanical Controller" category instrument. */
    @Deprecated
    YP,

    /**"Sound Signal Generator" category instrument. */
    @Deprecated
    YR,

    /**"Temperature Controller" category instrument. */
    @Deprecated
    YT,

    /** "Volume Controller" category instrument. */
    @Deprecated
    YV,

    /**"Traffic Control (P)" category instrument. */
    YX,

    /**"Clock" category instrument. */
    ZA,

    /**"Duplicated Clock" category instrument. */
    ZC,

    /**"Timekeeper - Quartz" category instrument. */
    ZQ,

    /**"Timekeeper - Atomic" category instrument. */
    ZV;

    /**
     * Parses TalkerId enum from given NMEA sentence.
     * @param sentence String presentation of complete NMEA sentence
     * @return TalkerId instance
     * @throws IllegalArgumentException If not valid NMEA sentence, or talker
     * id is not supported
     */
    public static TalkerId parse(String sentence) {
        // Only strings that SentenceValidator accepts are parsed. Anything else fails here with
        // its own message, before the talker id is read.
        if (!SentenceValidator.isSentence(sentence)) {
            throw new IllegalArgumentException("String is not a sentence");
        }

        // Every sentence starting with "$P" maps to P, whatever manufacturer letters follow, so
        // "$PGRME,..." gives P. Otherwise the two characters after the start delimiter are the id,
        // so "$GPGGA,..." gives "GP".
        String id = sentence.startsWith("$P") ?
                "P" : sentence.substring(1, 3);

        // valueOf needs an exact constant name and throws IllegalArgumentException for any id not
        // listed. Deprecated constants still parse, so removing one makes sentences with that id
        // fail here.
        return valueOf(id);
    }
}
