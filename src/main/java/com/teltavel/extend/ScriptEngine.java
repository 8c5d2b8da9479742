/*
 * Dispatches string-encoded script commands to Java handlers kept in one static registry shared by
 * every instance. A caller builds an engine with a state handle and an argument array whose first
 * element names the command, then calls runCommand, which looks up the handler and passes the
 * engine to it. The handler reads arguments through the next and parse methods, which share one
 * advancing cursor. It returns values through the push methods, which forward them to ModScript
 * with the state handle and append them to a log line.
 */
package com.teltavel.extend;

import android.os.Bundle;

import com.teltavel.engine.ModLog;
import com.teltavel.engine.ModScript;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScriptEngine {
    private long state = 0;
    /**
     * Counts push calls; runCommand returns it as the number of values the command produced.
     */
    private int resultCount = 0;
    private StringBuilder log = new StringBuilder();
    private String args[] = null;
    // args[0] holds the command name, arguments start at 1
    private int argIndex = 1;
    /**
     * Scripts change this through the command registered in the static block below. nextBoolean
     * yields true only for a case-insensitive "true", so a missing or other argument turns debug
     * mode off.
     */
    private static Boolean debugMode = false;
    private static HashMap<String, ScriptFunction> commands = new HashMap<String, ScriptFunction>();

    static {
        ScriptEngine.register("Script.setDebugMode", new ScriptFunction() {

            @Override
            public void execute(ScriptEngine script) {
                debugMode = script.nextBoolean();
            }
        });
    }

    public static Boolean isDebugMode() {
        return debugMode;
    }

    /**
     * A name registered twice keeps only the last handler, because put replaces the earlier entry.
     */
    public static void register(String funcName, ScriptFunction f) {
        commands.put(funcName, f);
    }

    public ScriptEngine(long state, String[] args) {
        this.state = state;
        this.args = args;
    }

    /**
     * The cursor advances even when the slot holds null, so a null argument still uses up its
     * position. With args {"cmd", null, "2.5"}, nextDouble(1) returns 1 and the next call returns
     * 2.5. A non-numeric string throws NumberFormatException, which runCommand's catch logs.
     */
    public double nextDouble(double defaultValue) {
        return this.argIndex < this.args.length && this.args[this.argIndex++] != null ? Double.parseDouble(this.args[this.argIndex - 1]) :
                defaultValue;
    }

    /**
     * The text is parsed as a double and then truncated toward zero, so "3.9" gives 3 and "-3.9"
     * gives -3.
     */
    public int nextInt(int defaultValue) {
        return this.argIndex < this.args.length && this.args[this.argIndex++] != null ?
                (int) Double.parseDouble(this.args[this.argIndex - 1]) :
                defaultValue;
    }

    /**
     * The handler is chosen by args[0]; funcName only prefixes the log line. Extra arguments are
     * logged only in debug mode. An exception from the handler is logged with the line built so
     * far and is not rethrown, and the count of results pushed before it is still returned. With
     * an empty array nothing runs and 0 is returned.
     */
    public int runCommand(String funcName) {
        if (this.args.length > 0) {
            log.append(funcName);
            log.append("(");
            log.append(this.args[0]);
            for (int i = 1; i < this.args.length && isDebugMode(); i++) {
                log.append(",");
                log.append(this.args[i]);
            }
            log.append(")");
            ScriptFunction f = commands.get(this.args[0]);
            if (f == null) {
                log.append(" warning: unregistered command");
            } else {
                try {
                    f.execute(this);
                } catch (Exception e) {
                    ModLog.e(log.toString(), e);
                }
            }
        }
        ModLog.i(log.toString());
        return resultCount;
    }

    /**
     * Consumes one argument and converts it from JSON text. A null slot, a missing slot or
     * malformed JSON all give null, and the parse error is logged only when printError is set.
     */
    public Bundle parseBundle(boolean printError) {
        if (this.argIndex < this.args.length && this.args[this.argIndex++] != null) {
            try {
                return Util.toBundle(new JSONObject(this.args[this.argIndex - 1]));
            } catch (JSONException e) {
                if (printError) {
                    ModLog.e("bad arg", e);
                }
            }
        }
        return null;
    }

    public void pushNil() {
        ModScript.pushNil(this.state);
        this.appendResult("nil");
    }

    public void pushBoolean(Boolean value) {
        ModScript.pushBoolean(this.state, value);
        this.appendResult(value.toString());
    }

    public void pushInteger(Integer value) {
        ModScript.pushNumber(this.state, value.intValue());
        this.appendResult(value.toString());
    }

    /**
     * Excludes the command name in args[0], so an empty array gives -1.
     */
    public int argCount() {
        return this.args.length - 1;
    }

    public Map<String, Object> parseMap(boolean printError) {
        if (this.argIndex < this.args.length && this.args[this.argIndex++] != null) {
            try {
                return Util.toHashMap(new JSONObject(this.args[this.argIndex - 1]));
            } catch (JSONException e) {
                if (printError) {
                    ModLog.e("bad arg", e);
                }
            }
        }
        return null;
    }

    /**
     * The first result is joined with " = " and later ones with commas, so pushString("a") then
     * pushInteger(2) turn "f(cmd)" into "f(cmd) = a,2".
     */
    public void appendResult(String s) {
        resultCount++;
        if (resultCount > 1) {
            log.append(",");
        } else {
            log.append(" = ");
        }
        log.append(s);
    }

    /**
     * Unlike the other readers this returns a null slot as null; past the end it returns null
     * without advancing.
     */
    public String nextString() {
        return this.argIndex < this.args.length ? this.args[this.argIndex++] : null;
    }

    public Map<String, String> parseStringMap(boolean printError) {
        if (this.argIndex < this.args.length && this.args[this.argIndex++] != null) {
            try {
                return Util.toStringHashMap(new JSONObject(this.args[this.argIndex - 1]));
            } catch (JSONException e) {
                if (printError) {
                    ModLog.e("bad arg", e);
                }
            }
        }
        return null;
    }

    public void pushString(String value) {
        // A null value is pushed and logged as nil instead of as a string.
        if (value == null) {
            this.pushNil();
        } else {
            ModScript.pushString(this.state, value);
            this.appendResult(value);
        }
    }

    public int nextIntOrZero() {
        return this.argIndex < this.args.length && this.args[this.argIndex++] != null ?
                (int) Double.parseDouble(this.args[this.argIndex - 1]) :
                0;
    }

    public String nextStringOr(String defaultValue) {
        return this.argIndex < this.args.length && this.args[this.argIndex++] != null ? this.args[this.argIndex - 1] : defaultValue;
    }

    public double nextDoubleOrZero() {
        return this.argIndex < this.args.length && this.args[this.argIndex++] != null ? Double.parseDouble(this.args[this.argIndex - 1]) : 0d;
    }

    public boolean nextBoolean() {
        return this.argIndex < this.args.length && this.args[this.argIndex++] != null ? Boolean.parseBoolean(this.args[this.argIndex - 1]) : false;
    }

    public Bundle nextBundle() {
        return this.parseBundle(true);
    }

    public Map<String, Object> nextMap() {
        return this.parseMap(true);
    }

    public Map<String, String> nextStringMap() {
        return this.parseStringMap(true);
    }

}
