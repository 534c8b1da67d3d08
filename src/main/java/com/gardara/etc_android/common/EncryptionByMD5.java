/*
 * Hashes a byte array with MD5 and returns the digest as a hex string.
 */
package com.gardara.etc_android.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex digits.
 */
public class EncryptionByMD5 {

    private EncryptionByMD5() {
    }

    public static String getMD5(byte[] source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x prints exactly two
                // digits: -1 becomes "ff" and 10 becomes "0a". The 16-byte digest gives 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
