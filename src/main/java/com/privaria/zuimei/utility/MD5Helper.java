package com.privaria.zuimei.utility;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 checksums of files, as hex text.
 */
public class MD5Helper {

	/** The MD5 of the file at path in lower-case hex; "" when it can't be read. */
	public static String getMD5Checksum(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
					// already read
				}
			}
		}
	}

	/** The MD5 of the file at path in upper-case hex. */
	public static String getMD5Checksum2(String path) {
		return getMD5Checksum(path).toUpperCase();
	}
}
