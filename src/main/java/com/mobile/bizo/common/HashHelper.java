package com.mobile.bizo.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {
	/**
	 * Calculate MD5 hash value for a file
	 * @param file - File to check
	 * @return MD5 hash of a file, or null if MessageDigest MD5 can not be obtained
	 * @throws IOException in case of problems with a given file
	 */
	public static String calculateMD5(File file) throws IOException {
		String result = null;
		
		MessageDigest digest;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return result;
		}
		
		InputStream is = new FileInputStream(file);
		// Reads in 64 KiB chunks so large files are hashed without being loaded whole into memory.
		byte[] buffer = new byte[65536]; // 64 kb
		try {
			int readBytes = 0;
			while ((readBytes = is.read(buffer)) > 0) {
				digest.update(buffer, 0, readBytes);
			}
			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			result = bigInt.toString(16);
			// BigInteger drops leading zero bytes, so the hex string is left-padded to the full 32
			// characters of a 16-byte MD5.
			result = String.format("%32s", result).replace(' ', '0'); // add leading zeros
		} finally {
			// A failure while closing is swallowed so it cannot replace the hash already computed
			// or an exception thrown while reading.
			try {
				is.close();
			} catch (IOException ioe) {
			}
		}
		
		return result;
	}
	
	/**
	 * Calculate MD5 hash value for a string
	 * @param text - Text to check
	 * @return MD5 hash of a text, or null if MessageDigest MD5 can not be obtained
	 */	
	public static String calculateMD5(String text) {
		String result = null;
		
		MessageDigest digest;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return result;
		}
		
		// getBytes() uses the platform default charset, so non-ASCII text may hash differently on
		// devices with other defaults.
		digest.update(text.getBytes());
		byte[] hash = digest.digest();
		BigInteger bigInt = new BigInteger(1,hash);
		
		// The width is twice the digest length (16 bytes gives 32 hex digits), which keeps the
		// leading zeros.
		result = String.format("%0"+(hash.length<<1)+"x", bigInt);
		
		return result;
	}
}
