/*
 * Owns the OpenGL surface view and feeds its events into Mod. onCreate builds the view, adds it to
 * ModLayout and keeps it in a static field that every other static method here uses. The renderer
 * runs Mod.update then Mod.render each frame, reports surface sizes, and on surface creation
 * detects the graphics context and starts the script through ModScript.run. Touch input becomes
 * one Mod.enqueueTouchEvent per pointer.
 */
package com.teltavel.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ModView
{
  /**
   * Null until onCreate, so the getters, onPause, onResume and postToGLThread throw
   * NullPointerException if called earlier.
   */
  private static ModGLView glView;

  public static int getScreenHeight() { return glView.getHeight(); }
  public static int getScreenWidth() { return glView.getWidth(); }

  public static GLSurfaceView onCreate(Context host, int width, int height, int glVersion) {
    glView = new ModGLView(host, width, height, glVersion);
    ModLayout.addView(glView);
    return glView;
  }

  public static void onPause() { glView.onPause(); }
  public static void onResume() { glView.onResume(); }

  /**
   * The runnable runs later on the GL rendering thread, not on the caller's thread.
   */
  public static void postToGLThread(Runnable r) { glView.queueEvent(r); }

  private static class GLRenderer implements GLSurfaceView.Renderer {
    private boolean rendering = false;

    @Override
    public void onDrawFrame(GL10 gl) {
      Mod.update();
      Mod.render();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      ModLog.i("GLRenderer onSurfaceChanged: surface CHANGED");
      Mod.setViewSize(width, height);
    }

    /**
     * Runs again whenever the context is recreated; detectGraphicsContext repeats each time, while
     * ModScript.run acts only the first time.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      ModLog.i("GLRenderer onSurfaceCreated: surface CREATED");
      Mod.detectGraphicsContext();
      ModScript.run();
    }
  }

  private static class ModGLView extends GLSurfaceView {
    /**
     * A glVersion of 131072 or more selects an ES 2 context. The view then starts paused, so
     * nothing draws until ModView.onResume switches it to continuous rendering.
     */
    public ModGLView(Context host, int width, int height, int glVersion) {
      super(host);

      // Create an OpenGL ES context. The default is OpenGL ES 1.
      if (glVersion >= 131072)
        setEGLContextClientVersion(2);

      // Set the renderer
      setRenderer(new GLRenderer());
      onPause(); // Make sure renderer is paused/stopped
    }

    @Override
    public void onPause() {
      setRenderMode(RENDERMODE_WHEN_DIRTY); // Stops drawing when in background or screen off
      super.onPause();
    }

    @Override
    public void onResume() {
      setRenderMode(RENDERMODE_CONTINUOUSLY); // Allow continuous rendering
      super.onResume();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      // Reports the new size at once on the UI thread; Mod.setViewSize may also receive the
      // surface size from onSurfaceChanged on the GL thread.
      Mod.setViewSize(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      boolean touchDown;

      // DOWN and UP report every pointer of the event: the one whose index changed with the
      // pressed flag of the action, the others as still pressed.
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
          touchDown = true;
          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          touchDown = false;
          break;

        case MotionEvent.ACTION_CANCEL:
          // Consumed without enqueueing any event.
          return true; // Ignore

        default: // Other events (moves mostly), reported as pressed

          // Coordinates are rounded to the nearest pixel, and every pointer is sent as pressed.
          for (int i = 0, count=event.getPointerCount(); i < count; ++i) {
            int id = event.getPointerId(i);
            Mod.enqueueTouchEvent(
              Mod.InputDevice.INPUT_DEVICE.ordinal(),
              Mod.InputSensor.SENSOR_TOUCH.ordinal(),
              id, true,
              Math.round(event.getX(i)),
              Math.round(event.getY(i)),
              1);
          }
          return true;
      }

      // Example: with two fingers down, the second lifts (ACTION_POINTER_UP, action index 1);
      // index 0 is sent pressed and index 1 released. On ACTION_DOWN the pressed expression is
      // true for every pointer.
      for (int i = 0, count=event.getPointerCount(); i < count; ++i) {
        int id = event.getPointerId(i);
        Mod.enqueueTouchEvent(
          Mod.InputDevice.INPUT_DEVICE.ordinal(),
          Mod.InputSensor.SENSOR_TOUCH.ordinal(),
          id, touchDown || i != event.getActionIndex(),
          Math.round(event.getX(i)),
          Math.round(event.getY(i)),
          1);
      }

      return true;
    }
  }
}
