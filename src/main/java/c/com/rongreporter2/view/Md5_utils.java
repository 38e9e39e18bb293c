/*
 * Computes the MD5 digest of a string's bytes and returns it as a lowercase hex string.
 */
package c.com.rongreporter2.view;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5_utils {
	/*
	 * md5 加密32位
	 */
	public static String generateCode(String value) {
		// Null or empty input is returned unchanged rather than hashed.
		if (TextUtils.isEmpty(value)) {
			return value;
		}
		StringBuffer md5Buffer = new StringBuffer();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("md5");
			md5.update(value.getBytes());
			byte[] m5code = md5.digest();
			for (int i = 0; i < m5code.length; i++) {
				// Masking with 0xff gives an unsigned 0–255 value, and a one-digit result such as
				// "a" is padded to "0a". The 16 digest bytes therefore always yield 32 characters.
				String temp = Integer.toHexString(m5code[i] & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				md5Buffer.append(temp);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Buffer.toString();
	}
	
}
