/*
 * Describes receiver operation settings: a ReceiverMode, base and rover operation functions, a
 * saved Position, a double baseline length, saved and runtime survey lengths, and an int standard
 * deviation.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.efr.BaseOpFunction;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;
import net.sf.lorvorio.nmea.util.efr.RoverOpFunction;

public interface EFR020ASentence extends EFRSentence {

    ReceiverMode getReceiverMode();

    BaseOpFunction getBaseOpFunction();

    RoverOpFunction getRoverOpFunction();

    Position getSavedPosition();

    double getBaselineLength();

    /**
     * Saved and runtime survey lengths are separate fields, so the two values can differ.
     * EFR020ESentence keeps the same pair.
     */
    int getSavedSurveyLength();

    int getRuntimeSurveyLength();

    int getStandardDeviation();

    void setReceiverMode(ReceiverMode receiverMode);

    void setBaseOpFunction(BaseOpFunction baseOpFunction);

    void setRoverOpFunction(RoverOpFunction roverOpFunction);

    void setSavedPosition(Position savedPosition);

    void setBaselineLength(double baselineLength);

    void setSavedSurveyLength(int savedSurveyLength);

    void setRuntimeSurveyLength(int runtimeSurveyLength);

    void setStandardDeviation(int standardDeviation);

}
