/*
 * Connects Java to a native script runtime in both directions. Callbacks go into script through
 * the native dispatch as a callback name plus JSON argument text. doCallback dispatches at once
 * under Mod.scriptLock and returns the script's string, while postCallback queues the dispatch on
 * the script thread and returns nothing. onCall wraps a native handle and argument strings in a
 * ScriptEngine to run a command. The named extension classes are reached by reflection: onInit has
 * them register their script functions, and each lifecycle method forwards the matching activity
 * event to them. run sets the initialized flag once, and doCallback reaches native code only after
 * that.
 */
package com.teltavel.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.teltavel.extend.CallbackData;
import com.teltavel.extend.JsonArrayBuilder;
import com.teltavel.extend.JsonObjectBuilder;
import com.teltavel.extend.ScriptEngine;

import org.json.JSONArray;
import org.json.JSONException;

public class ModScript
{
  /**
   * Set only by run and never cleared; it gates doCallback but not postCallback.
   */
  private static boolean initialized = false;

  private static Activity activity = null;
  private static Handler mainHandler = null;

  /**
   * Each name is looked up through Mod.findClass, so in onInit and onCreate a class absent from
   * the build is skipped; every fan-out visits the classes in this order.
   */
  private static String[] extendClassNames = {
      "com.teltavel.extend.SIMCard",
      "com.teltavel.extend.App",
      "com.teltavel.extend.Device",
      "com.teltavel.extend.Dialog",
      "com.teltavel.extend.DownloadDialog",
      "com.teltavel.extend.Yunbu",
      "com.teltavel.extend.TalkingData",
      "com.teltavel.extend.Xyx233"
  };

  /**
   * Takes the callback name and its arguments as JSON text and returns the script's reply as a
   * string.
   */
  public native static String dispatch(String callback, String args);
  /**
   * Each push method puts one return value on the native stack identified by s, the same handle
   * that onCall receives.
   */
  public native static void pushBoolean(long s, boolean v);
  public native static void pushString(long s, String v);
  public native static void pushJson(long s, String v);
  public native static void pushNumber(long s, double v);
  public native static void pushNil(long s);

  /**
   * Before run has been called this returns null without touching native code, so early callbacks
   * are dropped rather than queued. After that the dispatch holds Mod.scriptLock, so it cannot
   * overlap other code synchronized on that lock.
   */
  private static String dispatchIfInitialized(final String callback, final String args) {
    if (!initialized) {
      return null;
    } else {
      synchronized (Mod.scriptLock) {
        if (ScriptEngine.isDebugMode())
          ModLog.i("ModScript.dispatch " + callback + args);

        return dispatch(callback, args);
      }
    }
  }

  /**
   * Unlike dispatchIfInitialized, this neither checks initialized nor takes Mod.scriptLock, and
   * the script's reply is discarded; the dispatch happens later, on the thread that
   * Mod.postToScriptThread uses.
   */
  private static void postDispatch(final String callback, final String args) {
    Mod.postToScriptThread(new Runnable() {
      @Override
      public void run() {
        if (ScriptEngine.isDebugMode())
          ModLog.i("ModScript.dispatch " + callback + args);

        dispatch(callback, args);
      }
    });
  }

  public static String doCallback(String callback) {
    // An empty argument list serializes as "[]".
    return dispatchIfInitialized(callback, new JSONArray().toString());
  }

  /**
   * Each single-value overload wraps its value in a one-element array, so doCallback("X", "hi")
   * sends ["hi"].
   */
  public static String doCallback(String callback, String arg1) {
    JSONArray args = new JSONArray();
    args.put(arg1);
    return dispatchIfInitialized(callback, args.toString());
  }

  public static String doCallback(String callback, boolean arg1) {
    JSONArray args = new JSONArray();
    args.put(arg1);
    return dispatchIfInitialized(callback, args.toString());
  }

  /**
   * The float widens to double, and JSONArray.put(double) throws for NaN or infinity; that case is
   * logged and the callback still goes out with "[]".
   */
  public static String doCallback(String callback, float arg1) {
    JSONArray args = new JSONArray();
    try {args.put(arg1);} catch (JSONException e) {ModLog.e("JSONException", e);}
    return dispatchIfInitialized(callback, args.toString());
  }

  /**
   * The builder's text is passed unchanged, not wrapped in an array as the scalar overloads do.
   */
  public static String doCallback(String callback, JsonObjectBuilder arg1) {
    return dispatchIfInitialized(callback, arg1.toString());
  }

  public static String doCallback(String callback, JsonArrayBuilder arg1) {
    return dispatchIfInitialized(callback, arg1.toString());
  }

  public static String doCallback(String callback, CallbackData arg1) {
    return dispatchIfInitialized(callback, arg1.toString());
  }

  public static void postCallback(final String callback) {
    postDispatch(callback, new JSONArray().toString());
  }

  public static void postCallback(final String callback, final String arg1) {
    JSONArray args = new JSONArray();
    args.put(arg1);
    postDispatch(callback, args.toString());
  }

  public static void postCallback(final String callback, final boolean arg1) {
    JSONArray args = new JSONArray();
    args.put(arg1);
    postDispatch(callback, args.toString());
  }

  public static void postCallback(final String callback, final float arg1) {
    JSONArray args = new JSONArray();
    try {args.put(arg1);} catch (JSONException e) {ModLog.e("JSONException", e);}
    postDispatch(callback, args.toString());
  }

  public static void postCallback(final String callback, final JsonObjectBuilder arg1) {
    postDispatch(callback, arg1.toString());
  }

  public static void postCallback(final String callback, final JsonArrayBuilder arg1) {
    postDispatch(callback, arg1.toString());
  }

  public static void postCallback(final String callback, final CallbackData arg1) {
    postDispatch(callback, arg1.toString());
  }

  public static boolean hasInitialized() {
    return initialized;
  }

  /**
   * The handle s is kept by the ScriptEngine so results can be pushed back to the same native
   * stack; the int from runCommand is returned as is.
   */
  public static int onCall(long s, String[] args) {
    ScriptEngine e = new ScriptEngine(s, args);
    return e.runCommand("ModScript.onCall");
  }

  /**
   * For each class found, both the Activity form and the no-argument form of onRegisterScript are
   * requested, in that order.
   */
  public static void onInit(Activity a) {
    activity = a;
    mainHandler = new Handler(Looper.getMainLooper());
    
    for (String className : extendClassNames) {
      Class<?> clazz = Mod.findClass(className);

      if (clazz != null) {
        Mod.executeMethod(clazz, null, "onRegisterScript", new Class<?>[]{Activity.class}, new Object[]{a});
        Mod.executeMethod(clazz, null, "onRegisterScript", new Class<?>[]{}, new Object[]{});
      }
    }
  }

  public static void onCreate(Activity a) {
    for (String className : extendClassNames) {
      Class<?> clazz = Mod.findClass(className);

      if (clazz != null)
        Mod.executeMethod(clazz, null, "onCreate", new Class<?>[]{Activity.class}, new Object[]{a});
    }
  }

  /**
   * Unlike onInit and onCreate, this and the fan-outs below pass the findClass result straight to
   * Mod.executeMethod without a null check.
   */
  public static void onStart() {
    for (String className : extendClassNames)
      Mod.executeMethod(Mod.findClass(className), null, "onStart", new Class<?>[]{}, new Object[]{});
  }
  
  public static void onStop() {
    for (String className : extendClassNames)
      Mod.executeMethod(Mod.findClass(className), null, "onStop", new Class<?>[]{}, new Object[]{});
  }

  public static void onResume() {
    for (String className : extendClassNames)
      Mod.executeMethod(Mod.findClass(className), null, "onResume", new Class<?>[]{}, new Object[]{});
  }

  public static void onPause() {
    for (String className : extendClassNames)
      Mod.executeMethod(Mod.findClass(className), null, "onPause", new Class<?>[]{}, new Object[]{});
  }
  
  public static void onDestroy() {
    for (String className : extendClassNames)
      Mod.executeMethod(Mod.findClass(className), null, "onDestroy", new Class<?>[]{}, new Object[]{});
  }

  public static void onRestart() {
    for (String className : extendClassNames)
      Mod.executeMethod(Mod.findClass(className), null, "onRestart", new Class<?>[]{}, new Object[]{});
  }

  public static void onConfigurationChanged(Configuration newConfig) {
    for (String className : extendClassNames) {
      Mod.executeMethod(
        Mod.findClass(className),
        null,
        "onConfigurationChanged",
        new Class<?>[]{Configuration.class},
        new Object[]{newConfig}
      );
    }
  }

  /**
   * requestCode autoboxes to Integer in the argument array, while int.class in the signature
   * selects the method with a primitive parameter.
   */
  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    for (String className : extendClassNames) {
      Mod.executeMethod(
        Mod.findClass(className),
        null,
        "onRequestPermissionsResult",
        new Class<?>[]{int.class, String[].class, int[].class},
        new Object[]{requestCode, permissions, grantResults}
      );
    }
  }

  public static void onNewIntent(Intent intent) {
    for (String className : extendClassNames) {
      Mod.executeMethod(
        Mod.findClass(className),
        null,
        "onNewIntent",
        new Class<?>[]{Intent.class},
        new Object[]{intent}
      );
    }
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    for (String className : extendClassNames) {
      Mod.executeMethod(
        Mod.findClass(className),
        null,
        "onActivityResult",
        new Class<?>[]{int.class, int.class, Intent.class},
        new Object[]{requestCode, resultCode, data}
      );
    }
  }

  /**
   * The flag is set before Mod.runCommand(2), so callbacks made during that command already pass
   * the gate in dispatchIfInitialized. The renderer calls this on each surface creation, which can
   * recur when the GL context is recreated; the flag keeps the command to a single run.
   */
  public static void run() {
    if (!initialized) { 
      initialized = true;
      Mod.runCommand(2);
    }
  }
}
