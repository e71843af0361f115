package net.sf.lorvorio.nmea.util.efr;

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
    /**
     * Create private enum.
     * @param val Error code as int
     */
    private GnssFlashErrorCode(int val) {
        this.code = val;
    }

    /**
     * Returns the error code.
     * @return Error code as int
     */
    public int toInt() {
        return code;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return GnssFlashErrorCode if enum is found for the given code
     * @throws IllegalArgumentException if GnssFlashErrorCode is not found for the given
     * code
     */
    public static GnssFlashErrorCode valueOf(int val) {
        for (GnssFlashErrorCode c : GnssFlashErrorCode.values()) {
            if (c.toInt() == val) {
                return c;
            }
        }
        // Error codes run from 1 to 8. Code 0 or anything above 8 throws IllegalArgumentException
        // instead of meaning "no error".
        return valueOf(String.valueOf(val));
    }
}
