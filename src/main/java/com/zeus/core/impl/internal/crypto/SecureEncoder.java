/*
 * Turns text into single-line Base64 of its UTF-8 bytes; null gives an empty string, and "hi"
 * gives "aGk=".
 */
package com.zeus.core.impl.internal.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SecureEncoder {

    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
