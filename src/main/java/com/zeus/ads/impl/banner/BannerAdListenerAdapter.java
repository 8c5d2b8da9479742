/*
 * Receives events from the IBannerAd that BannerAdManager is currently showing. It turns them into
 * manager state changes, debug log entries and calls to the app's listener. It reads and writes
 * the owner's package-visible fields directly. While hasQueuedAds is set and the Activity is still
 * reachable, a load error moves on to the next queued ad. The error reaches the app only once the
 * queue is spent. clickCount is reset on show and close and counts the clicks in between.
 */
package com.zeus.ads.impl.banner;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.core.block.AdBlockHelper;
import com.zeus.ads.impl.core.event.AdEventTracker;
import com.zeus.log.api.LogUtils;

class BannerAdListenerAdapter implements IBannerAdListener {

    /**
     * Manager whose fields this adapter reads and updates; it is set once in the constructor.
     */
    final BannerAdManager owner;

    BannerAdListenerAdapter(BannerAdManager owner) {
        this.owner = owner;
    }

    // 信息流广告加载成功.
    @Override
    public void onAdLoaded() {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdLoaded] ");

        ZeusAdsDebugLog.onLoaded(AdType.BANNER, owner.scene);

        if (owner.adListener != null) {
            owner.adListener.onAdLoaded();
        }
    }

    // 信息流广告加载失败, 队列中还有广告时继续展示下一个.
    @Override
    public void onAdError(int code, String msg) {
        LogUtils.e(BannerAdManager.TAG, "[banner ad onAdError] code=" + code + ",msg=" + msg);
        // The weak reference or its Activity may already be gone, so both are checked before
        // retrying. The retry reuses the owner's stored gravity and scene.
        if (owner.hasQueuedAds && owner.activityRef != null &&
                owner.activityRef.get() != null) {
            BannerAdManager.showNext(owner, owner.activityRef.get(), owner.gravity, owner.scene);
        } else {
            if (owner.adListener != null) {
                owner.adListener.onAdError(code, msg);
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, owner.scene, code, msg);
        }
    }

    // 信息流广告展示.
    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);

        ZeusAdsDebugLog.onShow(AdType.BANNER, scene);

        owner.clickCount = 0;

        if (owner.adListener != null) {
            owner.adListener.onAdShow(adPlatform, scene);
        }

        AdEventTracker.onAdEvent();
    }

    // 信息流广告点击.
    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);

        ZeusAdsDebugLog.onClick(AdType.BANNER, scene);

        owner.clickCount += 1;
        // The eleventh click since the last show or close, and each later click until a reset,
        // reports excessive clicks.
        if (owner.clickCount > 10){
            AdBlockHelper.onExcessiveClicks();
        }

        if (owner.adListener != null) {
            owner.adListener.onAdClick(adPlatform, scene);
        }

        AdEventTracker.onAdEvent();
    }

    // 信息流广告关闭.
    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);

        owner.clickCount = 0;

        if (owner.adListener != null) {
            owner.adListener.onAdClose(adPlatform, scene);
        }

        AdEventTracker.onAdEvent();
    }
}
