/*
 * Enumerates serial baud rates, each tagged with a short integer code, and maps a code back to its
 * constant by scanning values().
 */
package mobi.lanvilin.device.utils;

public enum BaudratePorts {
    _4800(4),
    _9600(9),
    _19200(19),
    _38400(38),
    _57600(57),
    _115200(115),
    _230400(230),
    _460800(460),
    _921600(921);

    private final int baudratePorts;

    BaudratePorts(int baudratePorts) {
        this.baudratePorts = baudratePorts;
    }

    public int toInt() {
        return baudratePorts;
    }

    /**
     * Returns the constant with a matching code, e.g. 115 gives _115200; for any other code it
     * falls back to name lookup on the decimal string, which throws IllegalArgumentException when
     * no constant has that name.
     */
    public static BaudratePorts valueOf(int baudratePorts) {
        for (BaudratePorts port : values()) {
            if (port.toInt() == baudratePorts) return port;
        }
        return BaudratePorts.valueOf(String.valueOf(baudratePorts));
    }
}
