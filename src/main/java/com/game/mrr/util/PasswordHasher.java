/*
 * Keeps the last digest between calls: hash computes and stores it, and getHash formats the stored
 * value, so hash must run first.
 */
package com.game.mrr.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a password; getHash returns the digest as 32 lower-case hex digits.
 */
public class PasswordHasher {

	private byte[] digest;

	public byte[] hash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return digest;
	}

	/**
	 * If hash has not run yet, digest is null and the loop throws NullPointerException.
	 */
	public String getHash() {
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			// The mask turns a signed byte such as -1 into 255, so it prints as "ff" rather than a
			// negative value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
