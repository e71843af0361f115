/*
 * Names the implement-steering codes 0 to 5, where 0 means steering is not enabled. SteeringStatus
 * converts its raw implementStatus_ argument into one of these constants.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum ImplementStatus implements IParams {

    IMPLEMENT_STEER_NOT_ENABLED(0),
    IMPLEMENT_DISENGAGED(1),
    IMPLEMENT_LINE_ACQ(2),
    IMPLEMENT_ROW_STEER(3),
    IMPLEMENT_ENGAGED_BUT_BELOW_CONTROLLING_SPEED(4),
    IMPLEMENT_CALIBRATE(5);

    private final int value;

    ImplementStatus(final int aValue) {
        value = aValue;
    }

    @Override
    public int getValue() {
        return value;
    }

}
