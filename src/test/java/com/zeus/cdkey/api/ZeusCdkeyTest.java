/*
 * Redeems codes through ZeusPlatform.useCdKey and through the CD-key center dialog, recording the
 * listener outcome as one string. use reads that string right after the call, so the listener has
 * to run before useCdKey returns.
 */
package com.zeus.cdkey.api;

import static org.junit.Assert.*;

import com.zeus.ZeusTests;
import com.zeus.core.api.ZeusPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ZeusCdkeyTest {
    private final ZeusPlatform platform = ZeusPlatform.getInstance();

    @Test
    public void codeRedeemsOnceAndEmptyFails() {
        // A random code, so it cannot have been redeemed before.
        String code = UUID.randomUUID().toString();
        assertTrue(use(code).startsWith("success {"));
        // A second redemption fails with code 2, and an empty code fails with -1.
        assertTrue(use(code).startsWith("failed 2"));
        assertTrue(use("").startsWith("failed -1"));
    }

    @Test
    public void cdKeyCenterAsksForACode() {
        String code = UUID.randomUUID().toString();
        String[] result = new String[1];
        platform.showCdKeyCenter(ZeusTests.init(), listener(result));
        // Types the code into the center's dialog and presses OK; the result string then contains
        // the code.
        ZeusTests.enter(code);
        assertTrue(result[0].contains(code));
    }

    private String use(String code) {
        String[] result = new String[1];
        platform.useCdKey(code, listener(result));
        return result[0];
    }

    private static OnUseCdKeyListener listener(String[] result) {
        return new OnUseCdKeyListener() {
            @Override
            public void onSuccess(String s) {
                result[0] = "success " + s;
            }

            @Override
            public void onFailed(int code, String message) {
                result[0] = "failed " + code + " " + message;
            }
        };
    }
}
