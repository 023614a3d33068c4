/*
 * Computes MD5 digests and writes them as 32 lowercase hex characters.
 */
package com.sohu.focus.houseconsultant.utils.md5;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex text. A String is digested as its UTF-8 bytes, so md5Hex(s) equals
 * md5Hex(s.getBytes("utf8")).
 */
public class DigestUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String md5Hex(byte[] data) {
        byte[] digest;
        try {
            // A missing MD5 provider becomes an unchecked exception, so callers need no catch.
            digest = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // Writes the high nibble first. The mask matters because bytes are signed: a byte of
            // -1 shifted right stays -1, and the mask turns that into 15, which is 'f'.
            hex[i * 2] = DIGITS[(digest[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = DIGITS[digest[i] & 0x0f];
        }
        return new String(hex);
    }

    public static String md5Hex(String data) {
        // A null string throws here.
        return md5Hex(data.getBytes(Charset.forName("UTF-8")));
    }
}
