package net.sf.lorvorio.nmea.sentence;

/**
 * One NMEA 0183 sentence: a talker id, a sentence id and a list of comma separated data fields,
 * written as {@code $TTSSS,f0,f1,...*CC}.
 */
public interface Sentence {

    /** Begin character of normal sentences. */
    char BEGIN_CHAR = '$';

    /** Begin character of encapsulated (AIS) sentences. */
    char ALTERNATIVE_BEGIN_CHAR = '!';

    /** Separator between the data and the checksum. */
    char CHECKSUM_DELIMITER = '*';

    /** Separator between fields. */
    char FIELD_DELIMITER = ',';

    /** Maximum length of a sentence, begin char and checksum included, as NMEA 0183 allows. */
    int MAX_LENGTH = 82;

    /** Line terminator of a sentence on the wire. */
    String TERMINATOR = "\r\n";

    char getBeginChar();

    int getFieldCount();

    String getSentenceId();

    TalkerId getTalkerId();

    void setTalkerId(TalkerId id);

    boolean isProprietary();

    boolean isValid();

    void reset();

    String toSentence();
}
