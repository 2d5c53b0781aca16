/*
 * Hashes the text's UTF-8 bytes with MD5 and returns the digest as lowercase hexadecimal.
 */
package com.talvotor.superblock.score;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 计算MD5
	 * @return 32位小写十六进制
	 */
	public static String md5s(String plainText) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes(Charset.forName("UTF-8")));
			StringBuilder buf = new StringBuilder();
			for (byte b : digest) {
				// %02x pads each byte to two digits, so the 16-byte digest always gives 32
				// characters.
				buf.append(String.format("%02x", b & 0xff));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is an algorithm every Java platform must provide; the checked exception is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
