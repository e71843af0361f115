package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Status of the GPS position the steering controller reports: no position, a valid position, or a
 * position good enough to steer by. Lookups go by value.
 */
public enum GpsStatus implements IParams {
    NO_POSITION(0),
    POSITION_VALID(1),
    POSITION_OK_FOR_STEERING(2);

    private final int value;

    GpsStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
