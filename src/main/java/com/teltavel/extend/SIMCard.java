/*
 * Exposes the phone number and a carrier label to scripts through a TelephonyManager cached by
 * onCreate(Activity). onRegisterScript registers two "SIMCard.*" functions that push the getters'
 * strings. onCreate must run before either function is called.
 */
package com.teltavel.extend;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCard {
  /**
   * Null until onCreate runs; both getters dereference it.
   */
  private static TelephonyManager telephonyManager = null;
  
  public static String getNativePhoneNumber() {
    // The telephony system may report no number, so scripts can receive null or an empty string.
    return telephonyManager.getLine1Number();
  }
  
  public static String getProvidersName() {
    // The first label is the default: a null subscriber ID, or one matching none of the prefixes,
    // returns it. The first prefix that matches wins.
    String ProvidersName = "CMCC";
    
    String subscriberId = telephonyManager.getSubscriberId();
    if (subscriberId != null) {
      if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")) || (subscriberId.startsWith("46007"))) {
        ProvidersName = "CMCC";
      } else if (subscriberId.startsWith("46001")) {
        ProvidersName = "CUCC";
      } else if (subscriberId.startsWith("46003")) {
        ProvidersName = "CTCC";
      }
    }
    return ProvidersName;
  }
  
  /**
   * Caches the service so later script calls avoid a new lookup.
   */
  public static void onCreate(Activity activity) {
    telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
  }
  
  public static void onRegisterScript() {
    ScriptEngine.register("SIMCard.getNativePhoneNumber", new ScriptFunction()
    {
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(SIMCard.getNativePhoneNumber());
      }
    });
    
    ScriptEngine.register("SIMCard.getProvidersName", new ScriptFunction()
    {
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(SIMCard.getProvidersName());
      }
    });
  }
}
