/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex.
 */
package com.tencent.klevin.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros so the result is always 32 characters; signum 1 keeps
            // the BigInteger non-negative.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
