package net.sf.lorvorio.nmea.sentence;

/**
 * The base station's survey: its status code, the accuracy reached and the time observed so far,
 * and the accuracy and time it aims for.
 */
public interface EFR0604Sentence extends EFRSentence {

    int getSurveyStatus();

    long getActualAccuracy();

    long getObservationTime();

    long getReferenceAccuracy();

    long getReferenceTime();
}
