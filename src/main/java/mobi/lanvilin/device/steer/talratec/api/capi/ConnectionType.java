/*
 * Fixes the two connection kinds to integer codes, TCPIP as 0 and CAN as 1.
 */
package mobi.lanvilin.device.steer.talratec.api.capi;

public enum ConnectionType implements IParams {

    TCPIP(0),
    CAN(1);


    private final int value;

    ConnectionType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
