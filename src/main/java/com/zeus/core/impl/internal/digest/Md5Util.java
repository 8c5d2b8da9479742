/*
 * Gives the lowercase hex MD5 of a string's UTF-8 bytes; null input or any error gives an empty
 * string.
 */
package com.zeus.core.impl.internal.digest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zeros, so %032x pads back to 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
