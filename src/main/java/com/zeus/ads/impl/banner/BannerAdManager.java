/*
 * Singleton that shows banner ads in a per-Activity container. show checks the network and ad
 * switches, then queues native-banner and banner ads built from each selected plugin's position
 * ids, caching them per Activity. It shows the head of the queue, and on a load error
 * BannerAdListenerAdapter calls showNext, so the queue is walked until an ad loads or runs out. UC
 * and GDT ads sit in a RelativeLayout added as its own window; other platforms use a FrameLayout
 * in the content view, both cached by Activity hash code. A lifecycle callback frees a destroyed
 * Activity's containers and ads.
 */
package com.zeus.ads.impl.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.core.ad.AdPluginRegistry;
import com.zeus.ads.impl.core.config.AdSceneChecker;
import com.zeus.ads.impl.core.config.AdSwitchManager;
import com.zeus.ads.impl.core.config.platform.AdPlatformConfig;
import com.zeus.core.impl.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 信息流广告实现.
 * <p>
 * native banner ad impl.
 *
 */

public class BannerAdManager implements IZeusBannerAd {

    static final String TAG = "com.zeus.ads.impl.b.d.a.c";

    private static final Object lock = new Object();
    private static volatile BannerAdManager instance;

    /**
     * App listener, package-visible so BannerAdListenerAdapter can forward events to it.
     */
    IBannerAdListener adListener;
    /**
     * Attached to each ad as it is shown, so ad events pass through the adapter before they reach
     * adListener.
     */
    private IBannerAdListener internalListener = new BannerAdListenerAdapter(this);
    /**
     * Calls destroyContainers for each Activity that is destroyed after it showed a banner.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleListener = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            destroyContainers(activity);
        }
    };

    /**
     * Ads keyed by Activity hash code and then by position id, so a later show in the same
     * Activity reuses ads already created.
     */
    private Map<Integer, Map<String, IBannerAd>> adCache = new HashMap<>(1);
    /**
     * Containers keyed by layout kind and then by Activity hash code. The constructor seeds both
     * kind keys, which createContainer and destroyContainers read without a null check.
     */
    private Map<String, Map<Integer, ViewGroup>> containerCache = new HashMap<>(2);

    /**
     * currentContainer holds the ad now shown. lastContainer is the one hidden when the latest
     * createContainer switched to a different container, or null.
     */
    private ViewGroup currentContainer;
    private ViewGroup lastContainer;

    private IBannerAd currentAd;

    /**
     * Ads still to try for the current show call, in plugin order, with a plugin's native ad ahead
     * of its banner ad.
     */
    private ConcurrentLinkedQueue<BannerAdQueueItem> adQueue;

    // 广告显示位置的弱引用.
    WeakReference<Activity> activityRef;

    /**
     * scene, gravity (a Gravity constant) and hasQueuedAds are set by show and read by the adapter
     * to retry the next queued ad with the same settings.
     */
    String scene;
    int gravity;
    boolean hasQueuedAds;
    /**
     * Clicks on the ad now shown; reset when a new ad is shown and by the adapter on show and
     * close.
     */
    int clickCount;

    private BannerAdManager() {
        containerCache.put("FrameLayout", new HashMap<Integer, ViewGroup>(1));
        containerCache.put("RelativeLayout", new HashMap<Integer, ViewGroup>(1));
        adQueue = new ConcurrentLinkedQueue<BannerAdQueueItem>();
    }

    /**
     * Double-checked lazy singleton. The field is volatile, so no thread sees a half-built manager.
     */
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

    private ViewGroup createContainer(AdPlatform adPlatform, Activity activity, int gravity) {
        ViewGroup container = null;

        // contentView is used only in the FrameLayout branch.
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (adPlatform == AdPlatform.UC_AD || adPlatform == AdPlatform.GDT_AD) {
            RelativeLayout parent = (RelativeLayout) containerCache.get("RelativeLayout").get(activity.hashCode());
            if (parent == null) {
                parent = new RelativeLayout(activity);
                containerCache.get("RelativeLayout").put(activity.hashCode(), parent);
            }

            // Any gravity other than TOP, including the BOTTOM that show passes, puts the banner
            // at the bottom, centred horizontally.
            int grav = gravity == Gravity.TOP ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.gravity = grav;
            // Not focusable, so the overlay window does not take key input from the Activity
            // beneath it.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;

            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                try {
                    // A cached parent still in a window is removed first, since adding a view the
                    // WindowManager already holds throws. If adding fails, the exception is
                    // printed and the method returns null.
                    if (parent.getParent() != null) {
                        windowManager.removeView(parent);
                    }
                    windowManager.addView(parent, windowParams);
                    container = parent;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            FrameLayout parent = (FrameLayout) containerCache.get("FrameLayout").get(activity.hashCode());
            if (parent == null) {
                parent = new FrameLayout(activity);
                containerCache.get("FrameLayout").put(activity.hashCode(), parent);
            }

            int grav = gravity == Gravity.TOP ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Detaching first lets the cached parent be added again with new gravity. removeView
            // does nothing if it is not a child.
            contentView.removeView(parent);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, grav
            );
            contentView.addView(
                    parent,
                    params
            );
            container = parent;
        }

        // Switching to a different container hides the previous one and keeps it in lastContainer.
        // Reusing the same container leaves lastContainer null.
        lastContainer = null;
        if (currentContainer != null && !currentContainer.equals(container)) {
            currentContainer.setVisibility(View.GONE);
            lastContainer = currentContainer;
        }

        currentContainer = container;
        if (currentContainer != null) {
            currentContainer.setVisibility(View.VISIBLE);
        }

        return currentContainer;
    }

    // 清理 Container.
    public void destroyContainers(Activity context) {
        // Looks up by the Activity's hash code, so it finds only what was created for this same
        // Activity.
        if (context != null) {
            FrameLayout contentView = context.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup container = containerCache.get("FrameLayout").get(context.hashCode());

            // A cached container is emptied and dropped even when it is detached, as after the
            // Activity replaced its content view; removeView ignores a view that is not its child.
            if (container != null) {
                container.removeAllViews();
                contentView.removeView(container);
                containerCache.get("FrameLayout").remove(context.hashCode());

                if (container.equals(lastContainer)) {
                    lastContainer = null;
                } else if (container.equals(currentContainer)) {
                    currentContainer = null;
                }
            }

            // The window container is handled only while it is still attached; a detached one
            // stays in the cache.
            container = containerCache.get("RelativeLayout").get(context.hashCode());
            if (container != null && container.getParent() != null) {
                container.removeAllViews();

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    try {
                        windowManager.removeView(container);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                containerCache.get("RelativeLayout").remove(context.hashCode());

                if (container.equals(lastContainer)) {
                    lastContainer = null;
                } else if (container.equals(currentContainer)) {
                    currentContainer = null;
                }
            }

            // Also catches tracked containers created for this Activity that the cache lookups
            // above did not clear, matched by the hash of the view's context.
            if (currentContainer != null && currentContainer.getContext() != null
                    && currentContainer.getContext().hashCode() == context.hashCode()) {
                currentContainer.removeAllViews();
                currentContainer = null;
            }

            if (lastContainer != null && lastContainer.getContext() != null
                    && lastContainer.getContext().hashCode() == context.hashCode()) {
                lastContainer.removeAllViews();
                lastContainer = null;
            }

            if (adCache != null) {
                // Ads made for this Activity lose their listener and are destroyed, so a show in
                // another Activity creates fresh ones.
                Map<String, IBannerAd> adMap = adCache.remove(context.hashCode());
                if (adMap != null && adMap.size() > 0) {
                    for (Map.Entry<String, IBannerAd> adEntry : adMap.entrySet()) {
                        IBannerAd ad = adEntry.getValue();
                        if (ad != null) {
                            ad.setAdListener(null);
                            ad.destroy();
                        }
                    }
                    adMap.clear();
                }
            }
        }
    }

    // 信息流广告展示入口.
    public void show(Activity activity, BannerGravity gravity, String scene) {
        LogUtils.d(TAG, "[call show banner ad] " + scene);

        ZeusAdsDebugLog.callShow(AdType.BANNER, scene);
        ZeusAdsDebugLog.onRequest(AdType.BANNER, scene);

        // Each early failure reports to the app listener, logs, and records the same code and
        // message. The codes are 1301 for a null Activity, 2004 for no network, and 1302 for the
        // switch, scene and plugin checks.
        if (activity == null) {
            if (adListener != null) {
                adListener.onAdError(1301, "activity is null.");
            }
            LogUtils.e(TAG, "[banner ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1301, "activity is null.");
            return;
        }

        activityRef = new WeakReference<>(activity);
        // The containers and ads cached for the Activity are released when it is destroyed.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
        // Unregistering just before registering keeps repeated shows from adding the same callback
        // twice.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);

        // Only TOP and BOTTOM result: anything but BannerGravity.TOP maps to BOTTOM.
        this.gravity = gravity == BannerGravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
        this.scene = scene;

        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (adListener != null) {
                adListener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[banner ad error] the network is unavailable.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 2004, "the network is unavailable.");
        } else if (AdSwitchManager.isBlockAd()){
            if (adListener != null) {
                adListener.onAdError(1302, "isBlockAd=true.");
            }
            LogUtils.e(TAG, "[banner ad error] isBlockAd=true.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "isBlockAd=true.");
        } else if (AdSwitchManager.isNoGeneralAd()) {
            if (adListener != null) {
                adListener.onAdError(1302, "is no general ad.");
            }
            LogUtils.e(TAG, "[banner ad error] is no general ad.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "is no general ad.");
        } else {
            // The queue is cleared only after the checks pass, so a show that fails early leaves
            // an earlier queue in place.
            adQueue.clear();

            if (AdSceneChecker.canShow(AdType.BANNER, scene)) {
                List<IAdPlugin> adPlugins = AdSwitchManager.selectPlugins(AdType.BANNER, AdPluginRegistry.getInstance().getPlugins());

                if (adPlugins != null && adPlugins.size() > 0) {
                    for (IAdPlugin plugin : adPlugins) {
                        if (plugin != null) {
                            Map<String, String> params = AdPlatformConfig.getParams(plugin.getAdPlatform());
                            if (params != null) {
                                // Created only for plugins that have configured params.
                                Map<String, IBannerAd> adMap = adCache.get(activity.hashCode());
                                if (adMap == null) {
                                    adMap = new HashMap<>();
                                    adCache.put(activity.hashCode(), adMap);
                                }

                                // Each plugin queues its native-banner ad before its banner ad, so
                                // native is tried first. For example, two plugins with both ids
                                // set queue four ads.
                                String nativeUnitId = params.get("nativePosId");
                                if (plugin.isSupport(AdType.NATIVE_BANNER) && AdSwitchManager.isSwitchOn(AdType.NATIVE_BANNER)) {
                                    if (!TextUtils.isEmpty(nativeUnitId)) {
                                        // An ad cached for this position id is reused instead of
                                        // asking the plugin again.
                                        IBannerAd ad = adMap.get(nativeUnitId);
                                        if (ad == null) {
                                            ad = plugin.getNativeBannerAd(activity, nativeUnitId);
                                        }
                                        if (ad != null) {
                                            adMap.put(nativeUnitId, ad);

                                            BannerAdQueueItem item = new BannerAdQueueItem();
                                            item.setAdPlatform(plugin.getAdPlatform());
                                            item.setPosId(nativeUnitId);
                                            item.setAd(ad);

                                            adQueue.offer(item);
                                        }
                                    } else {
                                        LogUtils.e(TAG, "[banner ad can not use native] native posId is null.");
                                    }
                                } else {
                                    LogUtils.e(TAG, "[banner ad can not use native] don't support or native switch false.");
                                }

                                String bannerUnitId = params.get("bannerPosId");
                                if (!TextUtils.isEmpty(bannerUnitId)) {
                                    IBannerAd ad = adMap.get(bannerUnitId);
                                    if (ad == null) {
                                        ad = plugin.getBannerAd(activity, bannerUnitId);
                                    }
                                    if (ad != null) {
                                        adMap.put(bannerUnitId, ad);

                                        BannerAdQueueItem item = new BannerAdQueueItem();
                                        item.setAdPlatform(plugin.getAdPlatform());
                                        item.setPosId(nativeUnitId);
                                        item.setAd(ad);

                                        adQueue.offer(item);
                                    }
                                } else {
                                    LogUtils.e(TAG, "[banner ad create failed] banner posId is null.");
                                }
                            }
                        }
                    }

                    // hasQueuedAds is set before the first ad is shown, and showNextAd clears it
                    // once it takes the last item.
                    if (adQueue.size() > 0) {
                        hasQueuedAds = true;
                        showNextAd(activity, this.gravity, scene);
                    } else {
                        if (adListener != null) {
                            adListener.onAdError(1302, "selected ad plugin params is null.");
                        }
                        ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "selected ad plugin params is null.");
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdError(1302, "selected ad plugin list is null.");
                    }
                    ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "selected ad plugin list is null.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1302, "banner ad can not show [" + scene + "] scene.");
                }
                ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "banner ad can not show [" + scene + "] scene.");
            }
        }
    }

    // 广告展示.
    private void showNextAd(Activity activity, int gravity, String scene) {
        // poll removes the item, so each queued ad is tried at most once per show call. Once the
        // last one is taken, hasQueuedAds is false and the adapter's next error goes to the app
        // instead of retrying.
        BannerAdQueueItem item = adQueue.poll();
        if (adQueue.size() <= 0) {
            hasQueuedAds = false;
        }

        if (item != null) {
            // The previous ad is detached before hiding, so its late events cannot reach the
            // adapter and advance the queue.
            if (currentAd != null) {
                currentAd.setAdListener(null);
                currentAd.hide();
            }

            clickCount = 0;
            currentAd = item.getAd();
            if (currentAd != null) {
                currentAd.setAdListener(internalListener);
                // createContainer returns null when adding the window fails; the ad is shown with
                // that value anyway.
                currentAd.show(activity, createContainer(item.getAdPlatform(), activity, gravity), scene);
            }
        } else {
            // Reached when the adapter retries after the queue has emptied.
            if (adListener != null) {
                adListener.onAdError(1302, "all banner ad plugin is no ad.");
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "all banner ad plugin is no ad.");
        }
    }

    // 供回调类展示队列中的下一个广告.
    static void showNext(BannerAdManager manager, Activity activity, int gravity, String scene) {
        // Static bridge that lets the adapter reach the private showNextAd.
        manager.showNextAd(activity, gravity, scene);
    }

    public void setAdListener(IBannerAdListener listener) {
        LogUtils.d(TAG, "[banner ad setAdListener] " + listener);
        adListener = listener;
    }

    /**
     * Frees every cached ad across all Activities, but leaves the containers and the lifecycle
     * callback in place. adListener is cleared, so setAdListener must run again before a later
     * show reports events.
     */
    public void destroy() {
        LogUtils.d(TAG, "[banner ad destroy] ");

        adListener = null;

        if (currentAd != null) {
            currentAd.hide();
            currentAd.setAdListener(null);
            currentAd = null;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (adQueue != null) {
            adQueue.clear();
        }

        if (adCache != null) {
            for (Map.Entry<Integer, Map<String, IBannerAd>> entry : adCache.entrySet()) {
                Map<String, IBannerAd> adMap = entry.getValue();
                if (adMap != null && adMap.size() > 0) {
                    for (Map.Entry<String, IBannerAd> adEntry : adMap.entrySet()) {
                        IBannerAd ad = adEntry.getValue();
                        if (ad != null) {
                            ad.setAdListener(null);
                            ad.destroy();
                        }
                    }
                    adMap.clear();
                }
            }
            adCache.clear();
        }
    }

    /**
     * Hides only the current ad; it stays cached and its container stays attached.
     */
    public void hide() {
        LogUtils.d(TAG, "[banner ad hide] ");

        if (currentAd != null) {
            currentAd.hide();
        }
    }
}
