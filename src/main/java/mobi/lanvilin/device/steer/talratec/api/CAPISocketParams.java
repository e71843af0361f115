package mobi.lanvilin.device.steer.talratec.api;

/**
 * Connection parameters of the C-API socket: the address of the steering controller.
 */
public class CAPISocketParams {

    private final String ip;

    public CAPISocketParams(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
