/*
 * Maps GNSS flash error codes 1 to 8 to constants and back; code 0 has no constant.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum GnssFlashErrorCode {
    TIMEOUT_CMD(1),
    TIMEOUT_FILE(2),
    ERR_WRITE_FLASH(3),
    ERR_READ_FLASH(4),
    ERR_CRC(5),
    ERR_WRONG_SIZE(6),
    ERR_WRONG_DATA(7),
    ERR_WRONG_STEP(8);

    private final int code;

    GnssFlashErrorCode(int cmd) {
        this.code = cmd;
    }

    public int toInt() {
        return code;
    }

    public static GnssFlashErrorCode valueOf(int code) {
        for (GnssFlashErrorCode e : values()) {
            if (e.toInt() == code) return e;
        }
        // Any code outside 1 to 8, including 0, throws IllegalArgumentException from the
        // name-based valueOf.
        return valueOf(String.valueOf(code));
    }
}
