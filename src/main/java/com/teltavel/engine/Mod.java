package com.teltavel.engine;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The native engine (update, render, view size, graphics context, touch queue, commands) and the
 * Java helpers the bridge uses to reach the extend classes and the UI and script threads.
 */
public class Mod
{
  static {
    // Runs when the class loads, before any native method here can be called; a missing library
    // throws UnsatisfiedLinkError.
    System.loadLibrary("mod");
  }

  public enum InputDevice { INPUT_DEVICE }
  public enum InputSensor { SENSOR_TOUCH }

  /** Serialises the synchronous calls into the script (ModScript.doCallback). */
  public static final Object scriptLock = new Object();

  private static final Handler uiHandler = new Handler(Looper.getMainLooper());

  public native static void update();
  public native static void render();
  public native static void setViewSize(int width, int height);
  public native static void detectGraphicsContext();
  public native static void enqueueTouchEvent(int device, int sensor, int pointerId, boolean down, int x, int y, int n);
  public native static void runCommand(int command);

  /**
   * Returns null for a class that is not in the build or cannot be loaded, so callers skip it.
   */
  public static Class<?> findClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }

  /**
   * Calls a public static method if the class has it; a null class or a missing method is
   * skipped quietly. Failures inside the method are logged and null is returned.
   */
  public static Object executeMethod(Class<?> cls, Object target, String name, Class<?>[] paramTypes, Object[] args) {
    if (cls == null)
      return null;

    try {
      // getMethod finds only public methods, inherited ones included.
      Method method = cls.getMethod(name, paramTypes);
      method.setAccessible(true);
      // For a static method the target is ignored, so null can be passed.
      return method.invoke(target, args);
    } catch (NoSuchMethodException e) {
      return null;
    } catch (IllegalAccessException | InvocationTargetException e) {
      ModLog.e(cls.getName() + "." + name, e);
      return null;
    }
  }

  public static void postToUiThread(Runnable r) {
    // The handler is bound to the main Looper, so any thread can post to the UI thread.
    uiHandler.post(r);
  }

  /** The script runs on the GL thread, where update and render run. */
  public static void postToScriptThread(Runnable r) {
    ModView.postToGLThread(r);
  }
}
