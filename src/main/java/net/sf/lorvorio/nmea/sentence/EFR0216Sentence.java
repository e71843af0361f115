/*
 * Holds an ElevationCnrMode together with two int masks, one for elevation and one for CNR, each
 * readable and settable.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.ElevationCnrMode;

public interface EFR0216Sentence extends EFRSentence {

    ElevationCnrMode getMode();

    int getElevationMask();

    int getCnrMask();

    void setMode(ElevationCnrMode mode);

    void setElevationMask(int elevationMask);

    void setCnrMask(int cnrMask);

}
