/*
 * Acts as the process-wide entry point of an ad SDK. It sets up cache directories, the shared HTTP
 * client, observers and receivers, then turns each ad request into a protobuf call to an ad server
 * and routes the reply back to listeners. init checks its inputs on the main thread and hands off
 * to doInit, which sets initialized; loadAd refuses to run until that flag is true. After a reply
 * arrives, downloadAds passes each returned ad through processPosAd, dispatchAd and startDownload,
 * and notifyAdLoaded delivers the cached file for each ad type. A main-looper handler carries the
 * repeating data report, the ad-service start, and per-request timeout messages tagged with their
 * AdRequest so they can be cancelled.
 */
package com.tencent.klevin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;

import com.tencent.klevin.adcore.model.AdType;
import com.tencent.klevin.adcore.model.AdTypeUtils;
import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.adcore.model.InterstitialAdData;
import com.tencent.klevin.adcore.model.RewardAdData;
import com.tencent.klevin.adcore.model.RewardAdResponse;
import com.tencent.klevin.adcore.model.SplashAdData;
import com.tencent.klevin.nativead.BaseNativeAd;
import com.tencent.klevin.adcore.nativead.NativeImageAd;
import com.tencent.klevin.nativead.NativeVideoAd;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.ads.receiver.InstallBroadcastReceiver;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.observer.AppStateObserver;
import com.tencent.klevin.base.observer.NetworkStateObserver;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.sdk.data.DataConfig;
import com.tencent.klevin.sdk.data.DataReporter;
import com.tencent.klevin.sdk.report.EventReporter;
import com.tencent.klevin.sdk.storage.StorageCenter;
import com.tencent.klevin.service.AdServiceManager;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.ClassUtils;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.EventTracker;
import com.tencent.klevin.utils.FileProvider;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.HttpClientHolder;
import com.tencent.klevin.utils.MainThreadUtils;
import com.tencent.klevin.utils.Md5Utils;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.RequestIdGenerator;
import com.tencent.klevin.utils.SpUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.ThreadPool;
import com.tencent.klevin.utils.TrackUrlStore;
import com.tencent.klevin.utils.UtilHelper;
import com.tencent.tgpa.lite.TGPAManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SDK's shared state and is reached only through getInstance. The helper runnables,
 * callbacks and tasks created below receive this instance so they can call back into it.
 */
public class KlevinManager {
    private static final String TAG = "KLEVINSDK_ads";

    /**
     * Becomes true only after every first-time setup step in doInit has finished. It is never
     * reset, and loadAd checks it before doing any work.
     */
    private boolean initialized = false;
    /**
     * Holds the application context, not the caller's context. init assigns it before checking the
     * config, so it stays set even when init later fails.
     */
    private Context appContext;
    /**
     * Lazily built once by getDevice and never refreshed. Network type, orientation and IP
     * therefore keep their first values, unlike the fresh Device that buildSspRequest builds for
     * every request.
     */
    private Sspservice.Device device;
    private Sspservice.App app;
    /**
     * Cached directory handles, rebuilt by their getters whenever the directory on disk has been
     * deleted.
     */
    private File adDir;
    private File klevinDir;
    private File apkDir;
    private KlevinConfig config;
    /**
     * Starts empty and is filled from shared preferences by getOaid. Once it holds a non-empty
     * value, no further lookups are made.
     */
    String oaid = "";
    UtilHelper utilHelper;

    /**
     * Only SingletonHolder calls this constructor, so one instance exists per class loader.
     */
    private KlevinManager() {
    }

    /**
     * Uses the holder-class idiom: the JVM creates the instance lazily and thread-safely the first
     * time SingletonHolder is loaded.
     */
    static public KlevinManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Maps an ad type to the label that loadAd passes to EventReporter. Any type without a case,
     * such as a new enum value, yields an empty string instead of failing.
     */
    String adTypeName(AdType type) {
        String result = "";
        switch (type) {
            case REWARD_AD:
                result = "EncourageAD";
                break;
            case INTERSTITIAL_AD:
                result = "InterstitialAD";
                break;
            case SPLASH_AD:
                result = "SplashAD";
                break;
            case NATIVE_AD:
                result = "NativeAD";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Fills the caller's sspRequest in place, using fresh app and device data for each request.
     * Any exception, for example a NumberFormatException from a non-numeric app id, is logged and
     * swallowed. In that case none of the fields are assigned, because every assignment happens at
     * the end of the block.
     */
    private void buildSspRequest(Context context, AdRequest adRequest, Sspservice.SspRequest sspRequest) {
        String requestId = RequestIdGenerator.generate(context);
        ARMLog.i(TAG, "requestId=" + requestId);

        try {
            Sspservice.App appInfo = new Sspservice.App();
            Log.i(TAG, "handleRequestPar appId=" + Long.parseLong(getConfig().getAppId()) + "");
            appInfo.appId = Long.parseLong(getConfig().getAppId());
            appInfo.appVer = getConfig().getAppVersion();
            appInfo.appPkg = getConfig().getAppBundle();
            appInfo.sdkVer = DeviceUtils.getSdkVersion();

            Sspservice.Device deviceInfo = new Sspservice.Device();
            deviceInfo.androidId = DeviceUtils.getAndroidId(context);
            deviceInfo.brand = DeviceUtils.getBrand();
            deviceInfo.devicetype = DeviceUtils.getDeviceType(context);
            deviceInfo.width = DeviceUtils.getScreenWidth(context);
            deviceInfo.height = DeviceUtils.getScreenHeight(context);
            deviceInfo.network = NetworkUtils.getNetworkType(context);
            deviceInfo.imei = DeviceUtils.getImei(context);
            // The hash is only computed when an IMEI was actually obtained. Otherwise imeiMd5
            // keeps its protobuf default.
            if (StringUtils.isNotEmpty(deviceInfo.imei)) {
                //是md5后的imei
                deviceInfo.imeiMd5 = Md5Utils.md5(deviceInfo.imei);
            }
            deviceInfo.ip = NetworkUtils.getIp();
            deviceInfo.oaid = getOaid();
            // An OAID shorter than 6 characters is still sent raw, but it gets no hash. For
            // example, "12345" has 5 characters, so only oaid is set.
            if (StringUtils.isNotEmpty(deviceInfo.oaid) && deviceInfo.oaid.length() >= 6) {
                deviceInfo.oaidMd5 = Md5Utils.md5(deviceInfo.oaid);
            }
            deviceInfo.orientation = DeviceUtils.getOrientation(context);
            deviceInfo.model = DeviceUtils.getModel();
            deviceInfo.language = DeviceUtils.getLanguage();
            deviceInfo.os = DeviceUtils.getOs();
            deviceInfo.osv = DeviceUtils.getOsVersion();
            deviceInfo.carrier = NetworkUtils.getCarrier(context);
            Sspservice.Geo geo = new Sspservice.Geo();
            DeviceUtils.fillGeo(context, geo);
            deviceInfo.geo = geo;

            // Each request carries exactly one position. loadAd only lets adCount exceed 1 for
            // native ads.
            List<Sspservice.Position> positionInfos = new ArrayList<>();
            Sspservice.Position position = new Sspservice.Position();
            position.posId = adRequest.getPosId();
            position.adCount = adRequest.getAdCount();
            positionInfos.add(position);

            // Assigned together last, so a failure earlier in the try block leaves sspRequest
            // without app, device or position.
            sspRequest.app = appInfo;
            sspRequest.device = deviceInfo;
            sspRequest.position = positionInfos.toArray(new Sspservice.Position[positionInfos.size()]);
            sspRequest.requestId = requestId;

        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(TAG, "handleRequestPar err:" + e.getMessage());
        }
    }

    /**
     * Logs timing messages only for the ad-fetch endpoint and for .mp4 or .jpg material downloads.
     * It returns quietly on a null call, request or URL, or on an empty message. Exceptions are
     * swallowed so that tracking cannot disturb the request.
     */
    void trackNetwork(Call call, String msg) {
        try {
            if (call == null || call.request() == null || call.request().url() == null || StringUtils.isEmpty(msg)) {
                return;
            }

            String url = call.request().url().toString();

            if (StringUtils.isNotEmpty(url) && (url.endsWith("v2/ssp/get/ads") || url.endsWith(".mp4") || url.endsWith(".jpg"))) {
                ARMLog.i("network_track", "[" + url + "][" + System.currentTimeMillis() + "]" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submitted to the thread pool once, during first-time initialization in doInit.
     */
    private Runnable cleanupTask = new CleanupRunnable(this);

    /**
     * Always posts to the UI thread, so listeners receive errors on the main thread even when the
     * failure is detected on an HTTP or worker thread.
     */
    void notifyLoadError(AdLoadListener<?> listener, final int errorCode, final String errorMsg) {
        MainThreadUtils.runOnUiThread(new LoadErrorRunnable(this, listener, errorCode, errorMsg));
    }

    /**
     * Acts only for reward ads whose listener is a RewardAdLoadListener. It attaches the listener
     * and fires notifyLoaded before the download starts, so reward listeners hear "loaded" first
     * and "cached" later from notifyAdLoaded. For other ad types rewardAdResponse is null and is
     * never touched.
     */
    private void bindRewardResponse(Sspservice.SspResponse sspResponse, AdRequest adRequest, RewardAdResponse rewardAdResponse, AdLoadListener<?> listener) {
        AdType type = adRequest.getAdType();
        switch (type) {
            case REWARD_AD:
                if (listener instanceof RewardAd.RewardAdLoadListener) {
                    rewardAdResponse.setLoadListener((RewardAd.RewardAdLoadListener) listener);
                    rewardAdResponse.notifyLoaded(sspResponse);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so the report loop, the ad-service start and the timeout runnables
     * all run on the UI thread.
     */
    final MainHandler handler = new MainHandler(Looper.getMainLooper());

    /**
     * The StaticFieldLeak suppression relies on init storing only the application context in the
     * static instance.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private final static KlevinManager instance = new KlevinManager();
    }

    /**
     * Handles only message codes 1001 (data report) and 1002 (ad-service start). Timeout messages
     * created with Message.obtain(handler, runnable) run their runnable through Handler dispatch
     * and never reach handleMessage.
     */
    static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    DataReporter.getInstance().report();
                    // Message 1001 reposts itself after every report, so reporting repeats at the
                    // configured interval in seconds for as long as the process lives. A repeated
                    // init removes any pending 1001 before sending a new one, to avoid running two
                    // loops.
                    KlevinManager.getInstance().handler.sendEmptyMessageDelayed(1001, DataConfig.getInstance().getReportInterval() * 1000L);
                    break;
                case 1002:
                    // startAdService checks the service switch itself. The refresh here is also
                    // gated on the switch, so with the switch off only AdServiceManager.init runs.
                    KlevinManager.getInstance().startAdService(getInstance().getContext());
                    if (DataConfig.getInstance().getServiceSwitch() == 1) {
                        AdServiceManager.getInstance().refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null or empty response returns without calling the listener. Otherwise each PosAd is
     * processed in order, and the first null PosAd or non-zero code stops the loop. Positions
     * already processed keep their downloads running.
     */
    void downloadAds(final Sspservice.SspResponse sspResponse, AdRequest adRequest, Sspservice.SspRequest sspRequest, AdLoadListener<?> listener) {
        ARMLog.e(TAG, "downloadRequestFile");
        if (sspResponse == null || sspResponse.posAd == null || sspResponse.posAd.length <= 0) {
            return;
        }
        for (final Sspservice.PosAd posAd : sspResponse.posAd) {
            if (posAd == null || posAd.code != 0) {
                // removeCallbacksAndMessages(token) drops messages whose obj is this adRequest.
                // loadAd tags its timeout message with the same object, so this cancels that
                // request's pending timeout before the error is reported.
                KlevinManager.getInstance().handler.removeCallbacksAndMessages(adRequest);
                ARMLog.s(TAG, "downloadRequestFile onFail:");
                ErrorCode errorType = ErrorCode.AD_REQUEST_NOADRESPONSE;
                notifyLoadError(listener, errorType.code, errorType.message);
                return;
            }
            processPosAd(sspResponse, adRequest, sspRequest, posAd, listener);
        }
    }

    /**
     * Parses each ad's creative JSON and takes its URL from the "image" object, or from "video"
     * when there is no image. It maps the template to an ad type and dispatches a download for
     * each usable ad. One listener may therefore get several error callbacks mixed with successes.
     * Native ads built along the way are delivered together once the loop ends.
     */
    private void processPosAd(Sspservice.SspResponse sspResponse, AdRequest adRequest, Sspservice.SspRequest sspRequest, Sspservice.PosAd posAd, AdLoadListener<?> listener) {
        if (posAd.ad != null && posAd.ad.length > 0) {
            String materialUrl = "";
            List<BaseNativeAd> nativeAdList = new ArrayList<>();

            for (final Sspservice.Ad ad : posAd.ad) {
                // Reset for every ad so that a URL from the previous ad cannot be reused when the
                // current ad has no material.
                materialUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(ad.adm.creativeContent);
                    long realType = ad.adm.template;
                    String materialType = "";
                    JSONObject material = null;
                    // Image wins when the creative contains both keys.
                    if (jsonObject.has("image")) {
                        materialType = "image";
                        material = jsonObject.getJSONObject(materialType);
                    } else if (jsonObject.has("video")) {
                        materialType = "video";
                        material = jsonObject.getJSONObject(materialType);
                    }
                    if (material != null) {
                        materialUrl = material.optString("url");
                    }
                    AdType realAdType = AdTypeUtils.fromTemplate(realType);
                    // A template that does not match the requested ad type aborts the whole PosAd.
                    // The remaining ads are skipped, and native ads already collected are not
                    // delivered as a list.
                    if (realAdType != adRequest.getAdType()) {
                        ARMLog.s(TAG, "素材与资源位不匹配");
                        ErrorCode errorType = ErrorCode.AD_REQUEST_INVALID_RESPONSE;
                        notifyLoadError(listener, errorType.code, errorType.message);
                        return;
                    }

                    //判空
                    if (TextUtils.isEmpty(materialUrl)) {
                        ARMLog.s(TAG, "返回数据缺失必要字段");
                        ErrorCode errorType = ErrorCode.AD_REQUEST_MISSDATA_ERROR;
                        notifyLoadError(listener, errorType.code, errorType.message);
                        continue;
                    }
                    if (realAdType == AdType.NATIVE_AD) {
                        BaseNativeAd nativeAd = null;
                        // Builds the cache path from the last URL segment, including its slash.
                        // For example, ".../m/a1.jpg" becomes the ad directory path followed by
                        // "/a1.jpg", so two ads whose URLs end in the same file name share one
                        // cache file.
                        String pathName = getAdDir() + materialUrl.substring(materialUrl.lastIndexOf("/"));
                        // Template 201 builds an image native ad and 202 builds a video native ad.
                        // Other native templates leave nativeAd null and are not added.
                        if (realType == 201L) {
                            nativeAd = new NativeImageAd(sspResponse, (NativeAdRequest) adRequest, ad, pathName, jsonObject);
                        } else if (realType == 202L) {
                            nativeAd = new NativeVideoAd(sspResponse, (NativeAdRequest) adRequest, ad, pathName, jsonObject);
                        }
                        if (nativeAd != null) {
                            nativeAdList.add(nativeAd);
                        }
                        // Native image and video ads download with the native ad object's own
                        // listener, so completion reaches that object rather than the caller's
                        // listener.
                        if (realType == 202L || realType == 201L) {
                            dispatchAd(sspResponse, adRequest, sspRequest, materialType, realType, materialUrl, nativeAd.adLoadListener);
                            continue;
                        }
                    }

                    dispatchAd(sspResponse, adRequest, sspRequest, materialType, realType, materialUrl, listener);
                } catch (JSONException e) {
                    ARMLog.s(TAG, "数据解析失败: " + e.getMessage());
                    ErrorCode errorType = ErrorCode.AD_REQUEST_PARSEDATA_FAIL;
                    notifyLoadError(listener, errorType.code, errorType.message);
                }
            }
            // The list goes out once, on the UI thread, and only if at least one native ad was
            // built and the caller's listener is a NativeAdLoadListener.
            if (nativeAdList.size() > 0 && listener instanceof NativeAd.NativeAdLoadListener) {
                MainThreadUtils.runOnUiThread(new NativeAdListLoadedRunnable(this, listener, nativeAdList));
            }
        }
    }

    /**
     * Computes the same cache path as dispatchAd and processPosAd, then runs the download on the
     * thread pool. It records the start time so the task can measure how long the download took.
     */
    private void startDownload(final Sspservice.SspResponse sspResponse, final AdRequest adRequest, final Sspservice.SspRequest sspRequest, final String materialType, final long realType, final String materialUrl, final RewardAdResponse rewardAdResponse, final AdLoadListener<?> listener) {
        final long downloadTime = System.currentTimeMillis();
        final AdType adType = adRequest.getAdType();
        final String pathName = getAdDir() + materialUrl.substring(materialUrl.lastIndexOf("/"));
        ThreadPool.getInstance().execute(new AdDownloadTask(this, materialUrl, adRequest, pathName, sspResponse, rewardAdResponse, listener, realType, materialType, downloadTime, adType, sspRequest));
    }

    /**
     * For reward ads, the response object is created with the target cache path before the
     * download starts, so it already knows where the file will be. Binding happens before
     * startDownload so that the loaded notification comes before any cached notification.
     */
    private void dispatchAd(final Sspservice.SspResponse sspResponse, final AdRequest adRequest, final Sspservice.SspRequest sspRequest, final String materialType, final long realType, final String materialUrl, AdLoadListener<?> listener) {
        RewardAdResponse rewardAdResponse = null;
        final AdType adType = adRequest.getAdType();
        //设置激励视频缓存地址
        if (adType == AdType.REWARD_AD) {
            String pathName = getAdDir() + materialUrl.substring(materialUrl.lastIndexOf("/"));
            RewardAdData rewardAdData = new RewardAdData(sspResponse, (RewardAdRequest) adRequest, materialUrl, pathName);
            rewardAdResponse = new RewardAdResponse();
            rewardAdResponse.setAdData(rewardAdData);
        }
        //激励视频绑定
        bindRewardResponse(sspResponse, adRequest, rewardAdResponse, listener);
        startDownload(sspResponse, adRequest, sspRequest, materialType, realType, materialUrl, rewardAdResponse, listener);
    }

    /**
     * Called once a material file is in place. Reward ads signal "cached" through their response
     * object directly on the calling thread. Splash and interstitial ads wrap the file path in a
     * data object and post it to the UI thread. Native ads only post a cached signal, and any
     * other type does nothing.
     */
    void notifyAdLoaded(final Sspservice.SspResponse sspResponse, AdRequest adRequest, String dstFilePath, RewardAdResponse rewardAdResponse,
                                AdLoadListener<?> listener) {
        AdType adType = adRequest.getAdType();
        ARMLog.i(TAG, "after download type:" + adType);
        switch (adType) {
            case REWARD_AD:
                if (listener instanceof RewardAd.RewardAdLoadListener) {
                    rewardAdResponse.setLoadListener((RewardAd.RewardAdLoadListener) listener);
                    rewardAdResponse.notifyCached(sspResponse);
                }
                break;
            case SPLASH_AD:
                SplashAdData spad = new SplashAdData(sspResponse, (SplashAdRequest) adRequest, dstFilePath);
                MainThreadUtils.runOnUiThread(new SplashAdLoadedRunnable(this, listener, spad));
                break;
            case INTERSTITIAL_AD:
                InterstitialAdData iad = new InterstitialAdData(sspResponse, (InterstitialAdRequest) adRequest, dstFilePath);
                MainThreadUtils.runOnUiThread(new InterstitialAdLoadedRunnable(this, listener, iad));
                break;
            case NATIVE_AD:
                MainThreadUtils.runOnUiThread(new NativeAdCachedRunnable(this, listener));
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when the crash-report class named in the check is on the classpath. It stores the
     * SDK version string in a private preferences file, then schedules BuglyInitRunnable on the UI
     * thread 2000 ms later.
     */
    private void doInitBugly(Context context) {
        if (ClassUtils.isClassExists("com.tencent.bugly.crashreport.CrashReport")) {
            SharedPreferences buglyInfos = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = buglyInfos.edit();
            editor.putString("YOUR_BUGLY_APP_ID", "2.2.0.24");
            editor.apply();
            MainThreadUtils.runOnUiThreadDelayed(new BuglyInitRunnable(this), 2000L);
        }
    }

    //init SDK
    private synchronized void doInit(Context context, KlevinConfig config, InitializationListener callback) {
        try {
            ARMLog.s(TAG, "version: 2.2.0.24");
            if (initialized) {
                if (callback != null) {
                    callback.onSuccess();
                }
                ARMLog.s(TAG, "已经初始化了");
                ARMLog.s(TAG, config.isTestEnv() ? "已切换为测试环境" : "已切换为正式环境");
                // The pending report is removed before a new one is sent immediately, so the
                // self-reposting loop restarts now instead of running twice.
                handler.removeMessages(1001);
                handler.sendEmptyMessage(1001);
            } else {
                ARMLog.s(TAG, "开始初始化" + (config.isTestEnv() ? "-当前为测试环境" : "-当前为正式环境"));
                //创建目录
                createDirs();
                //创建网络层
                initHttpClient();
                ThreadPool.getInstance().execute(cleanupTask);
                TGPAManager
                        .init("YOUR_TGPA_APP_ID", context, new TgpaInitCallback(this, context, callback));

                registerInstallReceiver(context);
                initObservers(context);
                EventTracker.getInstance().init(context);
                initStorage(context);
                ARMLog.s(TAG, "初始化成功");
                // Set only after every setup step returns. If any step throws, the flag stays
                // false, the error path reports SDK_INIT_EXCEPTION, and a later init retries the
                // full setup.
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                ErrorCode errorType = ErrorCode.SDK_INIT_EXCEPTION;
                callback.onError(errorType.code, errorType.message);
            }
            ARMLog.s(TAG, "初始化错误");
        }

    }

    /**
     * Initializes the data reporter, then queues the ad-service start (1002) and an immediate
     * report (1001) on the main handler. It does not clear a pending 1001 the way doInit does.
     */
    final void resumeServices(Context context) {
        DataReporter.getInstance().init(context);
        handler.sendEmptyMessage(1002);
        handler.sendEmptyMessage(1001);
    }

    private void initObservers(Context context) {
        AppStateObserver.getInstance().register(context);
        NetworkStateObserver.getInstance().register(context);
    }

    private void initStorage(Context context) {
        StorageCenter.init(context);
    }

    /**
     * Registers a receiver for newly installed packages at runtime. The "package" data scheme is
     * required because package-added broadcasts carry package: URIs, and a filter without that
     * scheme would not match them.
     */
    private void registerInstallReceiver(Context context) {
        InstallBroadcastReceiver installBroadcastReceiver = new InstallBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(installBroadcastReceiver, filter);
    }

    /**
     * Resolves to cache-root/klevin/ad and recreates it whenever it has been deleted. It depends
     * on getContext, so it must not be called before init sets the context.
     */
    final File getAdDir() {
        if (adDir == null || !adDir.exists()) {
            File dir = FileUtils.getCacheRoot(getContext());
            File klevinDir = new File(dir, "klevin");
            adDir = new File(klevinDir, "ad");
            if (!adDir.exists()) {
                adDir.mkdirs();
            }
        }
        return adDir;
    }

    private File getApkDir() {
        if (apkDir == null || !apkDir.exists()) {
            File dir = FileUtils.getCacheRoot(getContext());
            File klevinDir = new File(dir, "klevin");
            apkDir = new File(klevinDir, "apk");
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
        }
        return apkDir;
    }

    /**
     * Trims the APK download folder in external cache. Nothing happens when it holds two or fewer
     * entries. Otherwise APK files are sorted by last-modified time and the oldest are deleted
     * first. For example, five .apk files give delCount 3, so the three oldest go and the two
     * newest remain. Exceptions, such as a missing external cache directory, are swallowed.
     */
    final void cleanApkCache() {
        try {
            File apkSourceFile = new File(getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "klevin_apkDownload");
            if (apkSourceFile.exists()) {
                File[] files = apkSourceFile.listFiles();
                if (files == null || files.length <= 2) {
                    return;
                }
                Map<Long, File> sortMap = new TreeMap<>();
                // The count is taken over every entry in the folder, while only files ending in
                // .apk are candidates for deletion.
                int delCount = files.length - 2;
                for (File f : files) {
                    if (f.getName().endsWith(".apk")) {
                        sortMap.put(f.lastModified(), f);
                    }
                }
                Iterator<Map.Entry<Long, File>> iterator = sortMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (delCount > 0) {
                        Map.Entry<Long, File> entry = iterator.next();
                        FileUtils.deleteFile(entry.getValue());
                        --delCount;
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the client in a static holder that loadAd's HttpClientHolder.newCall uses. It allows
     * 10 s to connect and write and 30 s to read, and its event listener receives this manager.
     */
    private void initHttpClient() {
        HttpClientHolder.client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .eventListener(new NetworkTrackListener(this))
                .build();
    }

    private void createDirs() {
        getAdDir();
        getApkDir();
    }

    /**
     * Compares the main looper's thread with the current thread. init uses it to reject calls made
     * off the UI thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public Intent buildInstallIntent(String dstFilePath) {
        File apkfile = new File(dstFilePath);
        Intent intent = null;
        if (!apkfile.exists() || getContext() == null) {
            return null;
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces any flags set earlier, so FLAG_GRANT_READ_URI_PERMISSION
                    // is set first, and NEW_TASK is added after the branch.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String authority = AppUtils.getPackageName(getContext()) + ".klevin.fileProvider";
                    ARMLog.d(TAG, "fileProvider authority:" + authority);
                    Uri uri = FileProvider.getUriForFile(this.getContext(), authority, apkfile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // On Android O and later, a missing install-sources permission is only logged,
                    // and the intent is still returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PackageManager pm = getContext().getPackageManager();
                        boolean hasInstallPermission = pm.canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            ARMLog.d(TAG, "has not InstallPermission");
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // NEW_TASK is required because installApk starts the activity from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Always initializes AdServiceManager with the application context. Starting the service,
     * running the start task and setting the listener only happen when the remote service switch
     * equals 1.
     */
    public void startAdService(Context context) {
        AdServiceManager.getInstance().init(context.getApplicationContext(), null);
        if (DataConfig.getInstance().getServiceSwitch() == 1) {
            ThreadPool.getInstance().execute(new AdServiceStartTask(this, context));
            AdServiceManager.getInstance().start();
            AdServiceManager.getInstance().setListener(new AdServiceListener(this, context));
        }
    }

    /**
     * 初始化SDK
     */
    public void init(Context context, KlevinConfig config, InitializationListener callback) {
        if (!isMainThread()) {
            Log.e(TAG, "is not main thread!!!");
            if (callback != null) {
                ErrorCode errorType = ErrorCode.SDK_INIT_ERROR;
                callback.onError(errorType.code, errorType.message);
            }
            return;
        }
        if (context == null) {
            Log.e(TAG, "context is null!!!");
            if (callback != null) {
                ErrorCode errorType = ErrorCode.SDK_INIT_ERROR;
                callback.onError(errorType.code, errorType.message);
            }
            return;
        }
        appContext = context.getApplicationContext();
        if (config == null) {
            Log.e(TAG, "config is null!!!");
            if (callback != null) {
                ErrorCode errorType = ErrorCode.SDK_INIT_ERROR;
                callback.onError(errorType.code, errorType.message);
            }
            return;
        }
        this.config = config;
        if (callback == null) {
            Log.w(TAG, "init callback is null, will not cb!");
        }

        if (!this.config.checkValidity(appContext)) {
            Log.e(TAG, "please check config!!!");
            if (callback != null) {
                ErrorCode errorType = ErrorCode.SDK_INIT_CONFIG_ERROR;
                callback.onError(errorType.code, errorType.message);
            }
            return;
        }

        doInit(appContext, config, callback);
    }

    /**
     * 异步加载广告
     *
     * @param adRequest   请求体
     * @param adWaitTime  等待广告加载时长
     * @param loadListener 广告监听
     */
    public void loadAd(AdRequest adRequest, long adWaitTime, final AdLoadListener<?> loadListener) {
        ARMLog.e(TAG, "call_load");
        if (!initialized) {
            ARMLog.s(TAG, "SDK未初始化");
            ErrorCode errorType = ErrorCode.SDK_INIT_UNINITIALIZED;
            notifyLoadError(loadListener, errorType.code, errorType.message);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ARMLog.s(TAG, "当前网络不可用");
            ErrorCode errorType = ErrorCode.SDK_NETWORK_NOTREACHABLE;
            notifyLoadError(loadListener, errorType.code, errorType.message);
            return;
        }

        if (adRequest == null) {
            ARMLog.s(TAG, "请求参数为空");
            return;
        }
        if (adRequest.getPosId() <= 0) {
            ARMLog.s(TAG, "posId不正确");
            ErrorCode errorType = ErrorCode.AD_NULL_POSID_ERROR;
            notifyLoadError(loadListener, errorType.code, errorType.message);
            return;
        }
        if (adRequest.getAdCount() > 1 && adRequest.getAdType() != AdType.NATIVE_AD) {
            ARMLog.s(TAG, "请求广告数量不正确");
            ErrorCode errorType = ErrorCode.AD_INVALID_ADCOUNT;
            notifyLoadError(loadListener, errorType.code, errorType.message);
            return;
        }

        final Sspservice.SspRequest sspRequest = new Sspservice.SspRequest();
        // If building the request failed, no position is set. The position[0] read below then
        // throws inside the try block and is reported as SDK_INTERNAL_ERROR.
        buildSspRequest(getContext(), adRequest, sspRequest);
        AdType adType = adRequest.getAdType();
        ARMLog.d(TAG, "loadAD " + adType + " sspRequest->" + "\n" + sspRequest.toString());
        boolean isTestEnv = getInstance().getConfig().isTestEnv();
        ARMLog.s(TAG, "开始请求：appid=" + getConfig().getAppId() + ", requestId=" + sspRequest.requestId);

        try {
            EventReporter.report(adTypeName(adType), sspRequest.requestId, "ssp_request", 0, "", "", 0, "", "start", sspRequest.position[0], 0);
            // The config's test flag chooses between the two hosts; both use the same fetch path.
            String url = (isTestEnv ? "https://test.api.adserver.example/" : "https://api.adserver.example/") + "v2/ssp/get/ads";
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MessageNano.toByteArray(sspRequest), MediaType.get("application/x-protobuf"))).build();

            final long requestTime = System.currentTimeMillis();

            Call call = HttpClientHolder.newCall(request);

            // The callback gets the request start time and the original request so the response
            // path can measure latency and pass the request on to downloadAds.
            call.enqueue(new AdResponseCallback(this, requestTime, adRequest, loadListener, adType, sspRequest));

            // A timeout is scheduled only when the wait is positive. The two-argument overload
            // passes -1, so it never times out here. The message's obj is set to the AdRequest so
            // downloadAds can cancel this timeout by token.
            if (adWaitTime > 0 && handler != null) {
                ARMLog.d(TAG, "loadAD sendMsg waitTime: " + adWaitTime);
                Message message = Message.obtain(handler, new AdLoadTimeoutRunnable(this, call, loadListener));
                message.obj = adRequest;
                handler.sendMessageDelayed(message, adWaitTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(TAG, "loadAD encode error: " + e.toString());
            ErrorCode errorType = ErrorCode.SDK_INTERNAL_ERROR;
            notifyLoadError(loadListener, errorType.code, errorType.message);
        }
    }

    /**
     * Loads with no timeout message, by passing a negative wait time.
     */
    public void loadAd(AdRequest adRequest, AdLoadListener<?> loadListener) {
        loadAd(adRequest, -1L, loadListener);
    }

    /**
     * Built once from the config and then cached. A non-numeric app id throws a
     * NumberFormatException, which propagates to the caller because nothing here catches it.
     */
    public Sspservice.App getAppInfo() {
        if (app == null) {
            app = new Sspservice.App();
            app.appId = Long.parseLong(getConfig().getAppId());
            app.appVer = getConfig().getAppVersion();
            app.appPkg = getConfig().getAppBundle();
            app.sdkVer = DeviceUtils.getSdkVersion();
        }
        return app;
    }

    /**
     * Starts the installer only when an intent was built and at least one activity can handle it.
     * Before launching, it fires the package's install tracking URLs, using a different event name
     * depending on whether the app is in the foreground. Any throwable is swallowed, so a failed
     * install attempt is silent.
     */
    public void installApk(String dstFilePath) {
        ARMLog.d(TAG, "installAPK ");
        try {
            Intent intent = buildInstallIntent(dstFilePath);
            if (intent != null && getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                String pkgName = AppUtils.getApkPackageName(getContext(), dstFilePath);
                List<String> urlTpls = TrackUrlStore.getInstallTrackUrls(getContext(), pkgName);
                boolean foreground = AppUtils.isAppForeground(getContext());
                String eventName = foreground ? "ad_apk_install" : "ad_apk_install_background";
                EventTracker.getInstance().track(urlTpls, eventName, "{INSTALL_EVENT_TYPE}");
                getContext().startActivity(intent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public KlevinConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Fills the same fields that buildSspRequest fills, but only once, with the values current at
     * the first call.
     */
    public Sspservice.Device getDevice() {
        if (device == null) {
            Context context = getInstance().getContext();
            device = new Sspservice.Device();
            device.androidId = DeviceUtils.getAndroidId(context);
            device.brand = DeviceUtils.getBrand();
            device.devicetype = DeviceUtils.getDeviceType(context);
            device.width = DeviceUtils.getScreenWidth(context);
            device.height = DeviceUtils.getScreenHeight(context);
            device.network = NetworkUtils.getNetworkType(context);
            device.imei = DeviceUtils.getImei(context);
            if (StringUtils.isNotEmpty(device.imei)) {
                //是md5后的imei
                device.imeiMd5 = Md5Utils.md5(device.imei);
            }
            device.ip = NetworkUtils.getIp();
            device.oaid = getOaid();
            if (StringUtils.isNotEmpty(device.oaid) && device.oaid.length() >= 6) {
                device.oaidMd5 = Md5Utils.md5(device.oaid);
            }
            device.orientation = DeviceUtils.getOrientation(context);
            device.model = DeviceUtils.getModel();
            device.language = DeviceUtils.getLanguage();
            device.os = DeviceUtils.getOs();
            device.osv = DeviceUtils.getOsVersion();
            device.carrier = NetworkUtils.getCarrier(context);
            Sspservice.Geo geo = new Sspservice.Geo();
            DeviceUtils.fillGeo(context, geo);
            device.geo = geo;
        }
        return device;
    }

    /**
     * Uses the storage root rather than the cache root that the ad and APK directories use. Like
     * the other getters, it recreates the directory if it has been deleted.
     */
    public File getKlevinDir() {
        if (klevinDir == null || !klevinDir.exists()) {
            File dir = FileUtils.getStorageRoot(getContext());
            klevinDir = new File(dir, "klevin");
            if (!klevinDir.exists()) {
                klevinDir.mkdirs();
            }
        }
        return klevinDir;
    }

    /**
     * Reads the "OAID" preference only while the cached value is empty, using that empty value as
     * the default. Before init sets the context it returns the empty string.
     */
    public String getOaid() {
        if (StringUtils.isEmpty(oaid) && getContext() != null) {
            oaid = SpUtils.getString(getContext(), "OAID", oaid);
        }
        return oaid;
    }

    /**
     * Reports the flag that doInit sets; it is never cleared after a successful initialization.
     */
    public boolean isInitialized() {
        return initialized;
    }

}
