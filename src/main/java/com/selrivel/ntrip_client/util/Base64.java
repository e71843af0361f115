package com.selrivel.ntrip_client.util;

/**
 * Base64 text of byte data, for the caster's Basic authorization.
 */
public final class Base64 {

    /** Flag: one line, without line breaks. */
    public static final int NO_WRAP = 2;

    private Base64() {
    }

    /**
     * Encodes the data; without {@link #NO_WRAP} the text is broken into lines of 76 characters.
     */
    public static String encodeToString(byte[] input, int flags) {
        if ((flags & NO_WRAP) != 0) {
            return java.util.Base64.getEncoder().encodeToString(input);
        }
        return java.util.Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(input) + "\n";
    }
}
