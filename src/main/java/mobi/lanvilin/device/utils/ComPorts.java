/*
 * Enumerates serial port numbers and maps an int back to its constant by scanning values().
 */
package mobi.lanvilin.device.utils;

public enum ComPorts {
    COM_0(0),
    COM_4(4);

    private final int comPorts;

    ComPorts(int comPorts) {
        this.comPorts = comPorts;
    }

    public int toInt() {
        return comPorts;
    }

    /**
     * A number other than 0 or 4 reaches the name-based valueOf with a string such as "3", which
     * throws IllegalArgumentException.
     */
    public static ComPorts valueOf(int comPort) {
        for (ComPorts port : values()) {
            if (port.toInt() == comPort) return port;
        }
        return ComPorts.valueOf(String.valueOf(comPort));
    }
}
