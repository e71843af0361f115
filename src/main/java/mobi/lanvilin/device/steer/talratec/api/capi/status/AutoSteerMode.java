/*
 * Names the auto-steer mode codes 1 to 8. SteeringStatus converts its raw mode_ argument into one
 * of these constants, and no constant carries 0.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum AutoSteerMode implements IParams {

    DIS_ENGAGED(1),
    LINE_ACQ(2),
    ROW_STEER(3),
    INACTIVE(4),
    CALIBRATE(5),
    DISENGAGED_BELOW_MINIMUM_SPEED(6),
    DISENGAGED_ABOVE_MAXIMUM_SPEED(7),
    OPENLOOP(8);

    private final int value;

    AutoSteerMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
