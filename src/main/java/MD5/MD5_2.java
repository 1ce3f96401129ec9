/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits, or an empty
 * string on failure.
 */
package MD5;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5_2 {
	/**
	 * 32位十六进制小写的MD5
	 */
	public String getMD5Of32(String text) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, b));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
