/*
 * Only getters are declared here: an int version, a receiver type, two int cycle-slip values, an
 * interference value and a designated signal type.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.DesignateSignalType;
import net.sf.lorvorio.nmea.util.ReceiverType;

public interface STI33Sentence extends STISentence, TimeSentence, DateSentence {

    int getVersion();

    ReceiverType getReceiverType();

    int getCycleSlipped();

    int getCycleSlippedGeo();

    int getInterferenceValue();

    DesignateSignalType getDesignateSignalType();
}
