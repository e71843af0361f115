/*
 * Describes a read-write steering status sentence covering cross-track error, generic and
 * positioning error flags, a pass token, a disengage reason, a steering mode and a steering state.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import net.sf.lorvorio.nmea.sentence.Sentence;

public interface FB1Sentence extends Sentence {

    /**
     * The getter returns a boxed Double while the setter takes a primitive double. The pass token
     * is handled the same way with Integer and int.
     */
    Double getCrossTrackError();

    void setCrossTrackError(double crossTrackError);

    int getGenericErrorFlags();

    void setGenericErrorFlags(int genericErrorFlags);

    int getPositioningErrorFlags();

    void setPositioningErrorFlags(int positioningErrorFlags);

    Integer getPassToken();

    void setPassToken(int token);

    DisengageReason getDisengagingReasons();

    void setDisengagingReasons(DisengageReason disengagingReasons);

    SteeringMode getSteeringMode();

    void setSteeringMode(SteeringMode steeringMode);

    SteeringState getSteeringState();

    void setSteeringState(SteeringState steeringState);

}
