/*
 * Maps the three coordinate frames to codes 1 to 3; no constant has code 0.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum CoordFrame implements IParams {
    WGS_84(1),
    UTM(2),
    LocalENU(3);

    private int value;

    CoordFrame(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
