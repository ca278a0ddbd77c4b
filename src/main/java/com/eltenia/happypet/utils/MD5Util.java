package com.eltenia.happypet.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要, as 32 lower-case hex digits of the UTF-8 bytes.
 */
public class MD5Util {

	public static String getMD5String(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// & 0xff turns a negative byte into 0..255, so every byte gives exactly two hex
			// digits.
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
