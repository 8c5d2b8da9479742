/*
 * Keeps one process-wide banner manager and places banners in per-activity containers. show()
 * posts a task to the main thread, and that task later calls createContainer to get a host view.
 * createContainer either adds a RelativeLayout as its own window through the WindowManager, or
 * adds a FrameLayout to the activity's content view, depending on the plugin's platform. The two
 * containers maps, the current/previous container fields and a lifecycle callback share state. A
 * container is reused across shows in the same activity and dropped when that activity is
 * destroyed.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Banner singleton. Containers are cached per layout type and per activity hash code, and are
 * reused on each show until the activity is destroyed.
 */
public class BannerAdManager implements IZeusBannerAd {

    static final String TAG = "com.zeus.ads.api.a.i";

    private static volatile BannerAdManager instance;

    /**
     * Ad object obtained from the plugin by the show task; replaced on every show.
     */
    IBannerAd bannerAd;

    /**
     * Plugin created lazily by the show task, which falls back to DefaultAdPlugin when this is
     * still null.
     */
    IAdPlugin plugin;

    /**
     * Caller's listener; the show task reports its own errors here, so it may be null and every
     * use is null-checked.
     */
    IBannerAdListener listener;

    Map<Integer, Map<String, IBannerAd>> adsByPlatform = new HashMap<Integer, Map<String, IBannerAd>>(1);

    /**
     * Container that the last createContainer call made visible, or null if that call failed.
     */
    private ViewGroup currentContainer;

    /**
     * Container hidden by the last createContainer call; reset on every call, so it holds at most
     * one step of history.
     */
    private ViewGroup previousContainer;

    /**
     * Listener handed to each plugin ad; it is given this manager rather than the caller's
     * listener directly.
     */
    IBannerAdListener bannerListener = new BannerAdListener(this);

    /**
     * Drops the containers cached for each activity that is destroyed after it showed a banner,
     * and the current or previous one if it is among them.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleListener = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Each layout map is searched because the activity may have containers of both kinds.
            for (Map<Integer, ViewGroup> containers : containersByType.values()) {
                ViewGroup container = containers.remove(activity.hashCode());
                if (container == currentContainer) {
                    currentContainer = null;
                }
                if (container == previousContainer) {
                    previousContainer = null;
                }
            }
        }
    };

    /**
     * Gravity.TOP or Gravity.BOTTOM, as chosen by the show task from BannerGravity.
     */
    int gravityValue;

    String scene;

    WeakReference<Activity> activityRef;

    /**
     * Keyed first by layout kind ("FrameLayout" or "RelativeLayout"), then by activity hashCode;
     * both inner maps are created in the constructor, so get() on either key never returns null.
     */
    private Map<String, Map<Integer, ViewGroup>> containersByType = new HashMap<String, Map<Integer, ViewGroup>>(2);

    private static final Object lock = new Object();

    private BannerAdManager() {
        containersByType.put("FrameLayout", new HashMap<Integer, ViewGroup>(1));
        containersByType.put("RelativeLayout", new HashMap<Integer, ViewGroup>(1));
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void hide() {
        Log.d(TAG, "[banner ad hide] ");
        // Hiding, like showing and destroying, runs on the main thread because it touches views.
        ZeusPlatform.getInstance().runOnMainThread(new BannerHideTask(this));
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[banner ad destroy] ");
        ZeusPlatform.getInstance().runOnMainThread(new BannerDestroyTask(this));
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        Log.d(TAG, "[banner ad setAdListener] " + listener);
        this.listener = listener;
    }

    @Override
    public void show(Activity activity, BannerGravity gravity, String scene) {
        Log.d(TAG, "[call show banner ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new BannerShowTask(this, activity, gravity, scene));
    }

    /**
     * Returns the container to hand to the ad, or null when the window path cannot add its view;
     * gravity is Gravity.TOP for top, and any other value is treated as bottom.
     */
    final ViewGroup createContainer(AdPlatform platform, Activity activity, int gravity) {
        ViewGroup container = null;
        final FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The containers cached for the activity are dropped when it is destroyed.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
        // These two platform constants take the separate-window path; every other platform,
        // including the default plugin's, uses the content-view path.
        if (platform == AdPlatform.UC_AD || platform == AdPlatform.GDT_AD) {
            // these platforms get the banner in a separate window added through the WindowManager
            RelativeLayout layout = (RelativeLayout) containersByType.get("RelativeLayout").get(activity.hashCode());
            if (layout == null) {
                layout = new RelativeLayout(activity);
                containersByType.get("RelativeLayout").put(activity.hashCode(), layout);
            }
            WindowManager.LayoutParams config = new WindowManager.LayoutParams();
            config.width = LayoutParams.WRAP_CONTENT;
            config.height = LayoutParams.WRAP_CONTENT;
            // For example, Gravity.TOP gives TOP | CENTER_HORIZONTAL, and Gravity.BOTTOM gives
            // BOTTOM | CENTER_HORIZONTAL.
            config.gravity = gravity == Gravity.TOP ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            config.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                try {
                    // A cached layout still attached to the window must be removed before addView,
                    // which applies the new gravity.
                    if (layout.getParent() != null) {
                        manager.removeView(layout);
                    }
                    manager.addView(layout, config);
                    container = layout;
                } catch (Exception e) {
                    e.printStackTrace();
                    container = null;
                }
            } else {
                container = null;
            }
        } else {
            container = containersByType.get("FrameLayout").get(activity.hashCode());
            if (container == null) {
                container = new FrameLayout(activity);
                containersByType.get("FrameLayout").put(activity.hashCode(), container);
            }
            int gravityVal;
            if (gravity == Gravity.TOP) {
                gravityVal = Gravity.TOP | Gravity.CENTER;
            } else {
                gravityVal = Gravity.BOTTOM | Gravity.CENTER;
            }
            // Removing and re-adding puts the container last in the content view, drawing it above
            // other children, with the new gravity.
            content.removeView(container);
            content.addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravityVal));
        }
        // If the new container differs from the current one, for example a FrameLayout in activity
        // A followed by a window layout in A, the old one is hidden and kept as previous. A null
        // result also hides the current one and leaves current null.
        previousContainer = null;
        if (currentContainer != null && !currentContainer.equals(container)) {
            currentContainer.setVisibility(View.GONE);
            previousContainer = currentContainer;
        }
        currentContainer = container;
        if (currentContainer != null) {
            currentContainer.setVisibility(View.VISIBLE);
        }
        return container;
    }
}
