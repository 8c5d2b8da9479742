/*
 * Exposes analytics calls to scripts by registering named handlers with ScriptEngine.
 * onRegisterScript must run before any of these commands are dispatched: it stores the activity
 * that init and getDeviceId pass on, and until it runs the names are unregistered. Each handler
 * reads its arguments in call order through the engine's shared cursor, so scripts must supply
 * them by position. setAccount stores the account object that setLevel and setServer later update.
 */
package com.teltavel.extend;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

class TalkingData {
    /**
     * Null until setAccount runs. Calling setLevel or setServer earlier throws
     * NullPointerException, which runCommand catches and logs.
     */
    private static TDGAAccount currentAccount = null;
    private static Activity activity = null;

    public static void onRegisterScript(Activity act) {
        activity = act;

        ScriptEngine.register("TalkingData.init", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                String appKey = script.nextString();
                String channel = script.nextString();
                TalkingDataGA.init(activity, appKey, channel);
            }
        });

        ScriptEngine.register("TalkingData.getDeviceId", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                script.pushString(TalkingDataGA.getDeviceId(activity));
            }
        });

        ScriptEngine.register("TalkingData.setAccount", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                // With one argument it is the account id alone. With two or more, the account type
                // name comes first and the id second.
                if (script.argCount() < 2) {
                    currentAccount = TDGAAccount.setAccount(
                            script.nextString()
                    );
                } else {
                    String accountType = script.nextString();
                    currentAccount = TDGAAccount.setAccount(
                            script.nextString()
                    );
                    // valueOf throws IllegalArgumentException for a name that matches no
                    // AccountType constant, and by then the account has already been stored.
                    currentAccount.setAccountType(TDGAAccount.AccountType.valueOf(accountType));
                }
            }
        });

        ScriptEngine.register("TalkingData.setLevel", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                // A missing or null level becomes 0.
                currentAccount.setLevel(script.nextIntOrZero());
            }
        });

        ScriptEngine.register("TalkingData.setServer", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                currentAccount.setGameServer(
                        script.nextString()
                );
            }
        });

        ScriptEngine.register("TalkingData.onChargeRequest", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {

                // Java evaluates these reads left to right, so arguments map in order: two
                // strings, an amount that defaults to 0, a currency that defaults to CNY, and a
                // final string that defaults to Unknown. The fifth parameter is always 0 and
                // consumes no argument.
                TDGAVirtualCurrency.onChargeRequest(
                        script.nextString(),
                        script.nextString(),
                        script.nextDoubleOrZero(),
                        script.nextStringOr("CNY"),
                        0,
                        script.nextStringOr("Unknown")
                );
            }
        });

        ScriptEngine.register("TalkingData.onChargeSuccess", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                TDGAVirtualCurrency.onChargeSuccess(
                        script.nextString()
                );
            }
        });

        ScriptEngine.register("TalkingData.onAddItem", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {

                // Reads a name and two integers, and each missing or null integer becomes 0.
                TDGAItem.onPurchase(
                        script.nextString(),
                        script.nextIntOrZero(),
                        script.nextIntOrZero()
                );
            }
        });

        ScriptEngine.register("TalkingData.onUseItem", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {

                TDGAItem.onUse(
                        script.nextString(),
                        script.nextIntOrZero()
                );
            }
        });

        ScriptEngine.register("TalkingData.onEvent", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                // The second argument is JSON object text. If it is malformed, the error is logged
                // and the event is sent with a null map.
                TalkingDataGA.onEvent(
                        script.nextString(),
                        script.nextMap()
                );
            }
        });

        ScriptEngine.register("TalkingData.onBegin", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                TDGAMission.onBegin(
                        script.nextString()
                );
            }
        });

        ScriptEngine.register("TalkingData.onCompleted", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                TDGAMission.onCompleted(
                        script.nextString()
                );
            }
        });

        ScriptEngine.register("TalkingData.onFailed", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                // Both strings come from consecutive arguments, and a missing one is passed as
                // null.
                TDGAMission.onFailed(
                        script.nextString(),
                        script.nextString()
                );
            }
        });

        ScriptEngine.register("TalkingData.onError", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                String msg = script.nextString();

                // The message is wrapped in a map under the key message and sent as an event named
                // error. A missing message is stored as null.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("message", msg);

                TalkingDataGA.onEvent(
                        "error",
                        map
                );
            }
        });

    }
}
