/*
 * Registers one script command that forwards a change code and a description to
 * BattleUtils.sendGamingInfo.
 */
package com.teltavel.extend;

import android.app.Activity;

import com.meta.mpg.battlelib.BattleUtils;

public class Xyx233 {
    private static Activity activity = null;

    public static void onRegisterScript(Activity act) {
        activity = act;

        ScriptEngine.register("Xyx233.sendGamingInfo", new ScriptFunction() {
            @Override
            public void execute(ScriptEngine script) {
                // A missing or null code becomes 0; the description may be null.
                int changeType = script.nextIntOrZero();
                String changeDescription = script.nextString();

                BattleUtils.sendGamingInfo(changeType, changeDescription);
            }
        });
    }
}
