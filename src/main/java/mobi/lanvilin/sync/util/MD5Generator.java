/*
 * Hashes bytes or a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package mobi.lanvilin.sync.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {
	 
	private static final char [] hexCode = "0123456789abcdef".toCharArray();
	
	private MD5Generator() {
	}
	
	public static String generateValue(byte [] bytes) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.reset();
		messageDigest.update(bytes);
		return toHexString(messageDigest.digest());
	}
	
	public static String generateValue(String string) throws NoSuchAlgorithmException {
		// getBytes uses the platform default charset, so a non-ASCII string can hash differently
		// on different platforms.
		return generateValue(string.getBytes());
	}
	
	private static String toHexString(byte raw[]) {
		if (raw == null) {
			return null;
		}
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (byte b : raw) {
			// Each byte gives two characters, high nibble first. The masks stop sign extension, so
			// byte -1 gives 0xF0 >> 4 = 15 and 0x0F = 15, which is "ff".
			hex.append(hexCode[(b & 0xF0) >> 4]).append(
					hexCode[(b & 0x0F)]);
		}
		return hex.toString();
	}
}
