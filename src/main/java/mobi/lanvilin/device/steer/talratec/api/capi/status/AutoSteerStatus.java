/*
 * Uses the same names and codes 1 to 8 as AutoSteerMode, but as a separate type for the status_
 * field that SteeringStatus converts from its raw status argument.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum AutoSteerStatus implements IParams {

    DIS_ENGAGED(1),
    LINE_ACQ(2),
    ROW_STEER(3),
    INACTIVE(4),
    CALIBRATE(5),
    DISENGAGED_BELOW_MINIMUM_SPEED(6),
    DISENGAGED_ABOVE_MAXIMUM_SPEED(7),
    OPENLOOP(8);

    private final int value;

    AutoSteerStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
