/*
 * Reports the current steering state and mode together with a pass token, a cross-track error, a
 * disengage reason and two raw error flag words. The flag words stay as ints and are decoded only
 * on request. geGenericErrors and gePositionErrors each turn their word into a bit string through
 * getStateBits, least significant bit first, and map every enum constant to "1" or "0" by its bit
 * number.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.nmea.model.efr.asb.GenericError;
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

public class SteeringStateEvent extends ProviderEvent implements Serializable {

    private final SteeringState steeringState;
    private final SteeringMode steeringMode;
    /**
     * Boxed from an int parameter, so it is never null through this constructor.
     */
    private final Integer passToken;
    private final double crossTrackError;
    private final DisengageReason disengagingReasons;
    private final int genericErrorFlags;
    private final int positionErrorFlags;

    public SteeringStateEvent(Object object, SteeringState steeringState,
                              SteeringMode steeringMode,
                              int passToken,
                              double crossTrackError,
                              DisengageReason disengagingReasons,
                              int genericErrorFlags,
                              int positionErrorFlags) {
        super(object);
        this.steeringState = steeringState;
        this.steeringMode = steeringMode;
        this.passToken = passToken;
        this.crossTrackError = crossTrackError;
        this.disengagingReasons = disengagingReasons;
        this.genericErrorFlags = genericErrorFlags;
        this.positionErrorFlags = positionErrorFlags;
    }

    public SteeringState getSteeringState() {
        return steeringState;
    }

    public SteeringMode getSteeringMode() {
        return steeringMode;
    }

    public Integer getPassToken() {
        return passToken;
    }

    /**
     * Boxes the primitive field on return, so the result is never null.
     */
    public Double getCrossTrackError() {
        return crossTrackError;
    }

    public DisengageReason getDisengagingReasons() {
        return disengagingReasons;
    }

    public int getGenericErrorFlags() {
        return genericErrorFlags;
    }

    public int getPositionErrorFlags() {
        return positionErrorFlags;
    }

    /**
     * Unlike the health event, the flag bits here are not padded. The string ends at the highest
     * set bit, so flags of 0 give "0" and only bit 0 can be read. A constant whose bit index
     * reaches the end is mapped to "0".
     */
    public HashMap<GenericError, String> geGenericErrors() {
        // After getStateBits, string index equals bit number. For example, flags 4 give "001", so
        // bit 2 reads "1" and bit 5, past the end, reads "0".
        String stateBits = getStateBits(genericErrorFlags);

        HashMap<GenericError, String> map = new HashMap<>();

        for (GenericError ge : GenericError.values()) {
            StringBuilder sb = new StringBuilder();

            if (ge.getBitNumber() >= stateBits.length()) {
                sb.append("0");
            } else {
                sb.append(stateBits.substring(ge.getBitNumber(), ge.getBitNumber() + 1));
            }

            if (!stateBits.isEmpty()) {
                map.put(ge, sb.toString());
            }
        }

        return map;
    }

    /**
     * Same rule as for generic errors. PositioningError constants at or past the highest set bit
     * of positionErrorFlags are mapped to "0".
     * The map is rebuilt on every call.
     */
    public HashMap<PositioningError, String> gePositionErrors() {
        // Flags 3 give "11", so bits 0 and 1 read "1" and every higher bit number reads "0".
        String stateBits = getStateBits(positionErrorFlags);

        HashMap<PositioningError, String> map = new HashMap<>();

        for (PositioningError pe : PositioningError.values()) {
            StringBuilder sb = new StringBuilder();

            if (pe.getBitNumber() >= stateBits.length()) {
                sb.append("0");
            } else {
                sb.append(stateBits.substring(pe.getBitNumber(), pe.getBitNumber() + 1));
            }

            if (!stateBits.isEmpty()) {
                map.put(pe, sb.toString());
            }
        }

        return map;
    }

    /**
     * Integer.toBinaryString writes no leading zeros, so the reversed string is one longer than
     * the index of the highest set bit. 0 gives "0", and any negative value gives 32 characters
     * because the sign bit is set.
     */
    private String getStateBits(int stateBits) {
        String bits = Integer.toBinaryString(stateBits);
        StringBuilder sb = new StringBuilder();
        sb.append(bits);
        sb.reverse();
        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints both flag words as decimal ints, not decoded.
        return "SteeringStateEvent{" +
                "steeringState=" + steeringState +
                ", steeringMode=" + steeringMode +
                ", passToken=" + passToken +
                ", crossTrackError=" + crossTrackError +
                ", disengagingReasons=" + disengagingReasons +
                ", genericErrorFlags=" + genericErrorFlags +
                ", positionErrorFlags=" + positionErrorFlags +
                '}';
    }
}
