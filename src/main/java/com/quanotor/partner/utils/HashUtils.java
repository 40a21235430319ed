/*
 * Static helpers that compute MD5 digests of files and strings and turn 16 bytes into a UUID.
 */
package com.quanotor.partner.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class HashUtils {

	/**
	 * Requires exactly 16 bytes, else IllegalArgumentException. ByteBuffer reads big-endian, so
	 * bytes 0–7 become the most significant half and bytes 8–15 the least.
	 */
	public static UUID bytesToUuid(byte[] bytes) {
		if (bytes == null || bytes.length != 16) {
			throw new IllegalArgumentException();
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		long mostSigBits = buffer.getLong();
		long leastSigBits = buffer.getLong();
		return new UUID(mostSigBits, leastSigBits);
	}

	/**
	 * Streams the file through MD5 in 1024-byte chunks and returns the raw 16-byte digest; the
	 * finally block closes the stream and ignores any failure to close it.
	 */
	public static byte[] fileMd5(File file) throws IOException {
		MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int nread = 0;
			while ((nread = fis.read(buffer)) != -1) {
				digester.update(buffer, 0, nread);
			}
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}

		return digester.digest();
	}

	//md5算法
	public static String stringMd5(String string){
		String result = new String();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			messageDigest.update(string.getBytes());
			byte[] bytes = messageDigest.digest();

			// 1. 获取StringBuffer对象
			StringBuffer sb = new StringBuffer("");
			//2.循环将字节位转为字符串
			for (int i = 0; i < bytes.length; i++) {
				//3.计算机存储数据都是byte数据  负数存储的时候是用的补码进行存储
				// 所以在处理byte类型的时候需要先转成正数
				int temp = bytes[i];
				// Example: byte -1 becomes 255 and appends "ff"; byte 10 stays 10, gets a leading
				// "0" and appends "0a". Sixteen bytes give 32 lowercase hex characters.
				if (temp < 0) {
					temp += 256;
				}
				if (temp < 16) {//不足两位时补0
					sb.append("0");
				}
				//4.将整数转为相应的16进制的数据
				sb.append(Integer.toHexString(temp));
			}
			result =sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Stays an empty string when MD5 is unavailable.
		return result;
	}
}
