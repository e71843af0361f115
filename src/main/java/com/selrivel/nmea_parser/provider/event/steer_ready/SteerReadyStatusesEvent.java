/*
 * Turns a raw CAN status integer and an error number into an event. The constructor resolves the
 * number to a SteerReadyError and splits the status into per-CanStatus bit strings through
 * parseState. The raw numbers are kept alongside the decoded forms, and toString shows all four.
 */
package com.selrivel.nmea_parser.provider.event.steer_ready;

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus;
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

public class SteerReadyStatusesEvent extends ProviderEvent implements Serializable {
    /**
     * Minimum number of bit positions after padding, so indices 0 to 6 always exist.
     */
    private static final int statusLength = 7;

    private final int                          canStatus;
    private final int                          steerReadyErrorNumber;
    private final SteerReadyError              steerReadyError;
    private final HashMap<CanStatus, String>   statusBits;

    public SteerReadyStatusesEvent(Object source, int canStatus, int steerReadyErrorNumber) {
        super(source);
        this.canStatus = canStatus;
        this.steerReadyErrorNumber = steerReadyErrorNumber;
        this.steerReadyError = SteerReadyError.valueOf(steerReadyErrorNumber);
        this.statusBits = parseState(canStatus);
    }

    // Binary string is reversed so index 0 is the least significant bit,
    // then padded with zeros up to statusLength.
    private HashMap<CanStatus, String> parseState(int state) {
        HashMap<CanStatus, String> m = new HashMap<>();
        String stateBinaryStr = Integer.toBinaryString(state);
        String stateBinaryFixed;

        StringBuilder sb = new StringBuilder();
        sb.append(stateBinaryStr);
        stateBinaryFixed = sb.reverse().toString();
        // sb still holds the reversed digits, so the appended zeros land at the high-bit end; for
        // state 5, "101" reversed stays "101" and becomes "1010000".
        if(stateBinaryFixed.length() < statusLength) {
            int needed = statusLength - stateBinaryFixed.length();
            for(int i = 0; i < needed; i++) {
                sb.append("0");
            }
            stateBinaryFixed = sb.toString();
        }

        for(CanStatus intState: CanStatus.values()) {
            sb = new StringBuilder();
            // Checks only the last listed bit index, and the break ends the whole loop, so every
            // later CanStatus constant is left out of the map too. A negative state gives 32
            // digits from toBinaryString, so higher indices then fit.
            if(intState.getBitNumber()[intState.getBitNumber().length-1] >= stateBinaryFixed.length()) {
                break;
            }
            // Characters are joined in the order getBitNumber lists them; for state 6, padded to
            // "0110000", bit numbers 1 and 2 yield "11".
            for(int i : intState.getBitNumber()) {
                sb.append(stateBinaryFixed.substring(i, i+1));
            }
            if(!stateBinaryFixed.isEmpty()) {
                m.put(intState, sb.toString());
            }
        }

        return m;
    }

    public SteerReadyError getSteerReadyError() {
        return steerReadyError;
    }

    public HashMap<CanStatus, String> getStatusBits() {
        return statusBits;
    }

    @Override
    public String toString() {
        return "SteerReadyStatusesEvent{" +
                "canStatus=" + canStatus +
                ", steerReadyErrorNumber=" + steerReadyErrorNumber +
                ", steerReadyError=" + steerReadyError +
                ", statusBits=" + statusBits +
                '}';
    }
}
