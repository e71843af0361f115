/*
 * Describes timing settings as saved and runtime pairs, with a TimingMode and a survey length for
 * each, plus one saved Position and one int standard deviation.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.efr.TimingMode;

public interface EFR020ESentence extends EFRSentence {

    TimingMode getSavedTimingMode();

    Position getSavedPosition();

    int getSavedSurveyLength();

    /**
     * The runtime mode is a separate field from the saved one, so both must be set when they
     * should agree.
     */
    TimingMode getRuntimeTimingMode();

    int getRuntimeSurveyLength();

    int getStandardDeviation();

    void setSavedTimingMode(TimingMode savedTimingMode);

    void setSavedPosition(Position savedPosition);

    void setSavedSurveyLength(int savedSurveyLength);

    void setRuntimeTimingMode(TimingMode runtimeTimingMode);

    void setRuntimeSurveyLength(int runtimeSurveyLength);

    void setStandardDeviation(int standardDeviation);
}
