package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Decodes the state int into per-status bit strings once, at construction. The bit map is filled
 * before the constructor returns, and later reads never re-parse it.
 */
public class SteeringHealthStateEvent extends ProviderEvent implements Serializable {

    private final String deviceId;
    private final int radioRSSI;
    private final int reserved2;
    private final int reserved1;
    private final int state;
    private final HashMap<AsbStatus, String> statusBits;
    /**
     * The state is padded to at least this many bits. So any status bit index up to 30 can be read
     * from a non-negative state.
     */
    private static final int statusLength = 31;

    public SteeringHealthStateEvent(Object object, String deviceId, int radioRSSI, int reserved2, int reserved1, int state) {
        super(object);
        this.deviceId = deviceId;
        this.radioRSSI = radioRSSI;
        this.reserved2 = reserved2;
        this.reserved1 = reserved1;
        this.state = state;
        this.statusBits = parseState(state);
    }


    /**
     * The binary string is reversed so that character i holds bit i, least significant first.
     * Example: state 6 is "110", reversed to "011", so bit 0 is '0' and bits 1 and 2 are '1'.
     */
    private HashMap<AsbStatus, String> parseState(int state) {
        HashMap<AsbStatus, String> map = new HashMap<>();
        String stateBits = Integer.toBinaryString(state);
        StringBuilder sb = new StringBuilder();
        sb.append(stateBits);
        sb.reverse();
        stateBits = sb.toString();

        // A negative state already yields 32 characters and skips padding. Any other state is
        // right-padded with '0' up to 31 characters, so high bits read as '0' instead of falling
        // past the end.
        if (stateBits.length() < statusLength) {
            int diff = statusLength - stateBits.length();

            for (int i = 0; i < diff; i++) {
                sb.append("0");
            }

            stateBits = sb.toString();
        }

        for (AsbStatus asb : AsbStatus.values()) {
            StringBuilder stringBuilder = new StringBuilder();

            // Only the last entry of each status's bit list is compared with the length, so that
            // entry must be the highest index. The first status whose last bit falls beyond the
            // string stops the loop, and every later AsbStatus constant is left out of the map.
            if (asb.getBitNumber()[asb.getBitNumber().length - 1] < stateBits.length()) {
                // Bits are concatenated in the order getBitNumber() lists them, so that order
                // decides the resulting string.
                for (int i : asb.getBitNumber()) {
                    stringBuilder.append(stateBits.substring(i, i + 1));
                }
            } else {
                break;
            }

            if (!stateBits.isEmpty()) {
                map.put(asb, stringBuilder.toString());
            }
        }

        return map;
    }

    /**
     * Returns null for a status that was left out of the map because the loop stopped early.
     */
    public String getStateValue(AsbStatus status) {
        return statusBits.get(status);
    }

    /**
     * Returns the internal map itself, so changes a caller makes to it are visible to this event.
     */
    public HashMap<AsbStatus, String> getStatusBits() {
        return statusBits;
    }

    public int getRadioRssi() {
        return radioRSSI;
    }

    public int getReserved2() {
        return reserved2;
    }

    public int getReserved1() {
        return reserved1;
    }

    public int getState() {
        return state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "SteeringHealthStateEvent{" +
                "deviceId=" + deviceId +
                ", radioRSSI=" + radioRSSI +
                ", reserved2=" + reserved2 +
                ", reserved1=" + reserved1 +
                ", state=" + state +
                '}';
    }
}
