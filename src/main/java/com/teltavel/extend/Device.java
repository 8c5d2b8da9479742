/*
 * Exposes device facts (display size, notch and safe-area geometry, memory, identifiers,
 * orientation) to the script engine, reading them from the Android framework through one stored
 * Activity. onRegisterScript must run first: it stores that activity and registers each "Device.*"
 * script function, and each function calls the matching static method and pushes its result. Notch
 * height comes from a brand-specific check and measurement before API 28, and from the window's
 * DisplayCutout from API 28 on. getSafeAreaRect turns those insets into bounds measured from the
 * screen centre.
 */
package com.teltavel.extend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Static helpers that read from the activity stored by onRegisterScript; most of them need that call
 * first, or they throw on the null activity.
 */
public class Device {
  /**
   * Set only by onRegisterScript. Methods that dereference it throw NullPointerException before
   * then, except those that catch and return null or zeros instead.
   */
  private static Activity activity = null;
  
  /**
   * Any exception, including the missing activity, gives null instead of an ID.
   */
  public static String getAndroidID() {
    try {
      return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {}
    return null;
  }
  
  /**
   * Long side over short side, so the result is the same in either orientation; 1080x2340 gives
   * 2340 / 1080 ≈ 2.17. A zero-sized side gives Infinity or NaN under float division.
   */
  public static float getAspectRatio() {
    int[] displaySize = getDisplaySize();
    float maxSize = Math.max(displaySize[0], displaySize[1]);
    float minSize = Math.min(displaySize[0], displaySize[1]);
    
    return maxSize / minSize;
  }
  
  public static String getDeviceBrand() {
    return Build.BRAND;
  }
  
  public static String getDeviceModel() {
    return Build.MODEL;
  }
  
  public static int getDisplayHeight() {
    return getDisplaySize()[1];
  }
  
  /**
   * Returns {width, height} in pixels for the current orientation. From API 17 on, getRealMetrics
   * reports the whole display, system bars included. Below that, getMetrics reports the app area
   * only. getDisplayWidth, getDisplayHeight, getAspectRatio and getSafeAreaRect all build on this
   * pair.
   */
  public static int[] getDisplaySize() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
    Display defaultDisplay = wm.getDefaultDisplay();
    ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getDeviceConfigurationInfo();
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      defaultDisplay.getRealMetrics(displayMetrics);
    else
      defaultDisplay.getMetrics(displayMetrics);
    
    return new int[] { displayMetrics.widthPixels, displayMetrics.heightPixels };
  }
  
  public static int getDisplayWidth() {
    return getDisplaySize()[0];
  }
  
  /**
   * A SecurityException (for example, without phone-state permission) or any other failure is
   * caught and returns null.
   */
  public static String getIMEI() {
    try {
      return ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Reads through the application context; any failure yields null.
   */
  public static String getMACAddress() {
    try {
      WifiManager wifiManager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      
      return wifiInfo.getMacAddress();
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Builds a JSON string: maxMemory, totalMemory and freeMemory are this process's Java heap
   * figures in bytes from Runtime. memClass is the per-app heap limit in megabytes. availMem and
   * threshold are system-wide bytes from ActivityManager.MemoryInfo.
   */
  public static String getMemory() {
    long maxMemory = Runtime.getRuntime().maxMemory();
    long totalMemory = Runtime.getRuntime().totalMemory();
    long freeMemory = Runtime.getRuntime().freeMemory();
    
    ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
    int memClass = activityManager.getMemoryClass();
    
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    long availMem = memoryInfo.availMem;
    long threshold = memoryInfo.threshold;
    
    JSONObject json = new JSONObject();
    try {
      json.put("maxMemory", maxMemory);
      json.put("totalMemory", totalMemory);
      json.put("freeMemory", freeMemory);
      json.put("memClass", memClass);
      json.put("availMem", availMem);
      json.put("threshold", threshold);
    } catch (Exception e) {}
    return json.toString();
  }
  
  public static int getNotchHeight() {
    int notchHeight = 0;
    
    // Lowercasing with Locale.ROOT keeps the comparison independent of the user's locale.
    String brand = Build.BRAND.toLowerCase(Locale.ROOT);
    // Only the first brand that matches is tried. For two of the brands, the status bar height
    // stands in for the notch height. An unknown brand, or a brand whose check says no notch,
    // leaves 0.
    if ((brand.equals("xiaomi")) && (hasNotchInXiaomi())) {
      notchHeight = getNotchHeightInXiaomi();
    } else if ((brand.equals("huawei")) && (hasNotchInHuawei())) {
      // getNotchSizeInHuawei returns {0, 0} on failure, so index 1 is then 0.
      int[] notchSize = getNotchSizeInHuawei();
      notchHeight = notchSize[1];
    } else if ((brand.equals("vivo")) && (hasNotchInVivo())) {
      notchHeight = getStatusBarHeight();
    } else if ((brand.equals("oppo")) && (hasNotchInOppo())) {
      notchHeight = getStatusBarHeight();
    }
    
    return notchHeight;
  }
  
  public static int getNotchHeightInXiaomi() {
    // getIdentifier returns 0 when no such framework dimen exists, and that case yields height 0.
    int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
    if (resourceId > 0) {
      return activity.getResources().getDimensionPixelSize(resourceId);
    }
    
    return 0;
  }
  
  /**
   * Loads a vendor utility class by name through the activity's class loader and invokes its
   * static no-argument method. Any failure (class absent, wrong return type, no activity) keeps
   * {0, 0}.
   */
  public static int[] getNotchSizeInHuawei() {
    int[] ret = { 0, 0 };
    try {
      ClassLoader cl = activity.getClassLoader();
      Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("getNotchSize", new Class[0]);
      ret = (int[])get.invoke(HwNotchSizeUtil, new Object[0]);
    } catch (Exception e) {}
    return ret;
  }
  
  /**
   * Calls the hidden android.os.SystemProperties.get(key, default) by reflection; if the class or
   * method can't be reached, defaultValue is returned unchanged.
   */
  public static String getProperty(String key, String defaultValue) {
    String value = defaultValue;
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", new Class[] { String.class, String.class });
      value = (String)get.invoke(c, new Object[] { key, defaultValue });
    } catch (Exception e) {}
    return value;
  }
  
  /**
   * Converts insets into a rectangle centred on the screen with y growing upward. For example,
   * w=1080, h=2340 and top inset 80 give left=-540, right=540, top=1170-80=1090, bottom=-1170.
   * Integer division drops half a pixel on odd sizes.
   */
  public static Rect getSafeAreaRect() {
    Rect rect = getSafeInsetRect();
    
    Rect safeAreaRect = new Rect();
    int w = getDisplayWidth();
    int h = getDisplayHeight();
    
    safeAreaRect.left = (-w / 2 + rect.left);
    safeAreaRect.right = (w / 2 - rect.right);
    safeAreaRect.top = (h / 2 - rect.top);
    safeAreaRect.bottom = (-h / 2 + rect.bottom);
    return safeAreaRect;
  }
  
  @TargetApi(Build.VERSION_CODES.P)
  public static Rect getSafeInsetRect() {
    Rect insetRect = new Rect();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      View decorView = activity.getWindow().getDecorView();
      WindowInsets windowInsets = decorView.getRootWindowInsets();
      // The root insets are null until the decor view is attached to a window, so calling this too
      // early yields all zeros.
      if (windowInsets == null)
        return insetRect;
      DisplayCutout displayCutout = windowInsets.getDisplayCutout();
      if (displayCutout == null)
        return insetRect;
      List<Rect> rects = displayCutout.getBoundingRects();
      // A cutout with no bounding rectangles is treated as no cutout.
      if ((rects == null) || (rects.size() == 0))
        return insetRect;
      insetRect.bottom = displayCutout.getSafeInsetBottom();
      insetRect.left = displayCutout.getSafeInsetLeft();
      insetRect.right = displayCutout.getSafeInsetRight();
      insetRect.top = displayCutout.getSafeInsetTop();
    } else {
      insetRect.top = getNotchHeight();
    }
    
    return insetRect;
  }
  
  public static int getStatusBarHeight() {
    // Same lookup as the notch dimen: an unknown resource id of 0 returns 0.
    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return activity.getResources().getDimensionPixelSize(resourceId);
    }
    
    return 0;
  }
  
  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }
  
  /**
   * When reflection fails (class or method absent), the result falls back to aspect ratio:
   * 2340x1080 ≈ 2.17 counts as notched, 1920x1080 ≈ 1.78 does not.
   */
  public static boolean hasNotchInHuawei() {
    boolean ret = false;
    try {
      ClassLoader cl = activity.getClassLoader();
      Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
      ret = (get != null) && (get.invoke(HwNotchSizeUtil, new Object[0]) != null);
    } catch (Exception e) {
      ret = getAspectRatio() > 2.0D;
    }
    
    return ret;
  }
  
  public static boolean hasNotchInOppo() {
    // Asks the package manager whether the system declares this feature name.
    return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
  }
  
  /**
   * Same reflection-then-aspect-ratio fallback as hasNotchInHuawei, passing the int argument 32 to
   * the vendor method.
   */
  public static boolean hasNotchInVivo() {
    boolean ret = false;
    try {
      ClassLoader cl = activity.getClassLoader();
      Class<?> FtFeature = cl.loadClass("com.util.FtFeature");
      Method get = FtFeature.getMethod("isFeatureSupport", new Class[] { Integer.TYPE });
      ret = (get != null) && (get.invoke(FtFeature, new Object[] { 32 }) != null);
    } catch (Exception e) {
      ret = getAspectRatio() > 2.0D;
    }
    
    return ret;
  }
  
  public static boolean hasNotchInXiaomi() {
    // A missing property falls back to "0", so only an explicit "1" reports a notch.
    return getProperty("ro.miui.notch", "0").equals("1");
  }
  
  /**
   * From API 17 on, a positive gap between the real display size and the app area in either
   * dimension counts as soft keys; real height 2340 against app height 2210 gives true. Below API
   * 17, it is true only when the device reports neither a permanent menu key nor a back key.
   */
  public static boolean hasSoftKeys() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Display display = activity.getWindowManager().getDefaultDisplay();
      
      DisplayMetrics realDisplayMetrics = new DisplayMetrics();
      display.getRealMetrics(realDisplayMetrics);
      int realHeight = realDisplayMetrics.heightPixels;
      int realWidth = realDisplayMetrics.widthPixels;
      
      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);
      int displayHeight = displayMetrics.heightPixels;
      int displayWidth = displayMetrics.widthPixels;
      
      return (realWidth - displayWidth > 0) || (realHeight - displayHeight > 0);
    }
    boolean hasMenu = ViewConfiguration.get(activity).hasPermanentMenuKey();
    boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    
    return !hasMenu && !hasBack;
  }
  
  public static boolean isCutoutEnabled() {
    // Always false below API 28, where the cutout mode attribute does not exist.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Only the short-edges mode counts; any other mode gives false.
      return activity.getWindow().getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
    return false;
  }
  
  public static boolean isLandscape() {
    // Both this and isPortrait return false when the configuration orientation is undefined.
    return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }
  
  public static boolean isPortrait() {
    return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }
  
  public static boolean isScreenRound() {
    // isScreenRound exists only from API 23, so older systems report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return activity.getResources().getConfiguration().isScreenRound();
    }
    return false;
  }
  
  /**
   * Must run before any other method that needs the activity. Each registered function ignores
   * arguments, except the three unit conversions, which read one number through nextDoubleOrZero.
   * Registering again replaces the stored activity.
   */
  public static void onRegisterScript(Activity activity) {
    Device.activity = activity;
    
    ScriptEngine.register("Device.getMemory", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getMemory());
      }
    });
    
    ScriptEngine.register("Device.getMACAddress", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getMACAddress());
      }
    });
    
    ScriptEngine.register("Device.getIMEI", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getIMEI());
      }
    });
    
    ScriptEngine.register("Device.getAndroidID", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getAndroidID());
      }
    });
    
    ScriptEngine.register("Device.dp2px", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        // The dp/sp/px conversions use the stored activity, so they depend on this registration
        // having happened.
        engine.pushInteger(Util.dp2px(Device.activity, engine.nextDoubleOrZero()));
      }
    });
    
    ScriptEngine.register("Device.sp2px", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushInteger(Util.sp2px(Device.activity, engine.nextDoubleOrZero()));
      }
    });
    
    ScriptEngine.register("Device.px2dp", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushInteger(Util.px2dp(Device.activity, engine.nextDoubleOrZero()));
      }
    });
    
    ScriptEngine.register("Device.isPortrait", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushBoolean(Device.isPortrait());
      }
    });
    
    ScriptEngine.register("Device.isLandscape", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushBoolean(Device.isLandscape());
      }
    });
    
    ScriptEngine.register("Device.isScreenRound", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushBoolean(Device.isScreenRound());
      }
    });
    
    ScriptEngine.register("Device.isCutoutEnabled", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushBoolean(Device.isCutoutEnabled());
      }
    });
    
    ScriptEngine.register("Device.hasSoftKeys", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushBoolean(Device.hasSoftKeys());
      }
    });
    
    ScriptEngine.register("Device.getSafeInsetRect", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        Rect rect = Device.getSafeInsetRect();
        
        // Pushes four integers in the order left, top, right, bottom; the script side must read
        // them in that order.
        engine.pushInteger(rect.left);
        engine.pushInteger(rect.top);
        engine.pushInteger(rect.right);
        engine.pushInteger(rect.bottom);
      }
    });
    
    ScriptEngine.register("Device.getSafeAreaRect", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        Rect rect = Device.getSafeAreaRect();
        
        // Same four-value order as getSafeInsetRect, but these are centred coordinates rather than
        // inset widths.
        engine.pushInteger(rect.left);
        engine.pushInteger(rect.top);
        engine.pushInteger(rect.right);
        engine.pushInteger(rect.bottom);
      }
    });
    
    ScriptEngine.register("Device.getWidth", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushInteger(Device.getDisplayWidth());
      }
    });
    
    ScriptEngine.register("Device.getHeight", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushInteger(Device.getDisplayHeight());
      }
    });
    
    ScriptEngine.register("Device.getSystemVersion", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getSystemVersion());
      }
    });
    
    ScriptEngine.register("Device.getDeviceModel", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getDeviceModel());
      }
    });
    
    ScriptEngine.register("Device.getDeviceBrand", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushString(Device.getDeviceBrand());
      }
    });
    
    ScriptEngine.register("Device.getNotchHeight", new ScriptFunction(){
      @Override
      public void execute(ScriptEngine engine) {
        engine.pushInteger(Device.getNotchHeight());
      }
    });
  }
}
