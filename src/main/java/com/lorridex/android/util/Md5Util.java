/*
 * Hashes with MD5 and renders the 16-byte digest as 32 lowercase hex characters; md5 first encodes
 * text as UTF-8.
 */
package com.lorridex.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/** UTF-8 字节的 MD5, 小写十六进制 */
	public static String md5(String s) {
		try {
			return makeMd5Sum(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this path should not run.
			throw new IllegalStateException(e);
		}
	}

	/** MD5, 小写十六进制 */
	public static String makeMd5Sum(byte[] src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR with 0x100 forces three hex digits, then the first is dropped: byte 0x0a
				// gives "10a", then "0a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
