/*
 * Hashes text with a named MessageDigest algorithm and writes the digest as hex; both public
 * methods share one helper and differ only in the algorithm name.
 */
package com.telrivan.se_edxpath.reder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of a text's UTF-8 bytes, written as lower-case hex.
 */
public class Cryptography {

    public static String sha256ToHexString(String text) {
        return digest("SHA-256", text);
    }

    public static String md5ToHexString(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            // Two hex digits per byte: SHA-256 gives 64 characters, MD5 gives 32.
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff maps a negative byte into 0 to 255, so -1 prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both algorithms, so a missing one is treated as a
            // programming error.
            throw new IllegalStateException(e);
        }
    }
}
