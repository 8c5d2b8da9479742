/*
 * Builds a 32-character hex id by hashing the package name joined with a random UUID.
 */
package com.tencent.klevin.utils;

import android.content.Context;

import java.util.UUID;

public class RequestIdGenerator {
    public static String generate(Context context) {
        return Md5Utils.md5(context.getPackageName() + UUID.randomUUID());
    }
}
