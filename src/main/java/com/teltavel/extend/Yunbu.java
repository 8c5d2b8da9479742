/*
 * Bridges a script engine to an SDK for platform services, payment, ads and policy screens.
 * onRegisterScript stores the host activity and registers named script functions, which read their
 * arguments from the ScriptEngine and push any return value at once. They then either call the SDK
 * directly or post UI work through Mod.postToUiThread. Results that arrive later go back to
 * scripts as ModScript.postCallback events such as Yunbu.onPayResult or Yunbu.onMoviePlayed. The
 * static lifecycle methods pass activity events on to ZeusPlatform.Lifecycle, and onResume also
 * delivers a pending market reward. All state is static, so the class serves one activity at a
 * time.
 */
package com.teltavel.extend;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.teltavel.engine.Mod;
import com.teltavel.engine.ModLog;
import com.teltavel.engine.ModScript;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.fullscreenvideo.ZeusFullScreenVideoAd;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.nativead.ZeusNativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.util.List;
import java.util.Map;

class Yunbu {

	/**
	 * Sent as the second value of each Yunbu.onMoviePlayed callback, after the true flag.
	 */
	private static String rewardPayload = null;

	/**
	 * Host activity from onRegisterScript; every SDK call below that takes an activity reads this
	 * field when it runs.
	 */
	private static Activity activity = null;

	/**
	 * Last native ad geometry, kept between calls so that a showNativeAd without a bundle reuses
	 * the previous size and position.
	 */
	private static int nativeWidth = 0;
	private static int nativeHeight = 0;
	private static int nativeX = 0;
	private static int nativeY = 0;

	/**
	 * Written by showNativeAd on the calling thread and read later by its UI runnable.
	 */
	private static Boolean nativeAdShown = false;
	/**
	 * Set by loadNativeAd and passed to the next showNativeAd; it is null until loadNativeAd has
	 * run.
	 */
	private static String nativeAdPlacement = null;

	/**
	 * Result from the gotoMarket reward callback, held until onResume reports it.
	 */
	private static String marketReward = null;
	/**
	 * Set by the gotoMarket callback and cleared once onResume posts Yunbu.onGotoMarket, so a
	 * reward is not posted again on later resumes.
	 */
	private static Boolean gotoMarketRewarded = false;

	//////////////////////////////////////////////////////

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This method and the other lifecycle methods below pass the activity event on to the SDK,
		// so the host activity calls each one from its matching callback.
		ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration configuration)
	{
		ZeusPlatform.Lifecycle.onConfigurationChanged(configuration);
	}
	
	public static void onDestroy()
	{
		ZeusPlatform.Lifecycle.onDestroy();
	}
	
	public static void onNewIntent(Intent intent)
	{
		ZeusPlatform.Lifecycle.onNewIntent(intent);
	}

	public static void onPause()
	{
		ZeusPlatform.Lifecycle.onPause();
	}

	//////////////////////////////////////////////////////

	public static void onRegisterScript(Activity hostActivity)
	{
		// Stored first because every registered function reads the static activity when it runs;
		// registering does no SDK work, which happens only when a script calls a function.
		Yunbu.activity = hostActivity;

		// Yunbu.init does the SDK setup on the UI thread. It runs platform init, then ad init,
		// then installs the banner and rewarded-video listeners, so banner-close and reward
		// callbacks reach scripts only after init has run.
		ScriptEngine.register("Yunbu.init", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// init
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						ZeusPlatform.getInstance().init(activity, new OnZeusInitListener() {
							@Override
							public void onPrivacyPolicyAccept() {
								// 用户在打开SDK隐私政策时同意了隐私政策
								ModScript.postCallback("Yunbu.onPrivacyPolicyAccept");
							}
						});

						// init ad
						ZeusAds.getInstance().init(activity);

						// 横幅
						ZeusBannerAd.getInstance().setAdListener(new IBannerAdListener() {

							@Override
							public void onAdError(int errorCode, String msg) {
							}

							@Override
							public void onAdClick(AdPlatform adPlatform, String adStyle) {
							}

							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onAdClose(AdPlatform adPlatform, String adPlacement) {
								// Reports the closed banner's placement to scripts as
								// Yunbu.onBannerClosed.
								ModScript.postCallback("Yunbu.onBannerClosed", adPlacement);
							}

							@Override
							public void onAdShow(AdPlatform adPlatform, String adStyle) {

							}
						});
						// 激励视频
						ZeusRewardVideoAd.getInstance().setAdListener(new IRewardVideoAdListener() {

							@Override
							public void onAdError(int errorCode, String msg) {
							}

							@Override
							public void onAdShow(AdPlatform adPlatform, String adPlacement) {
							}

							@Override
							public void onAdClick(AdPlatform adPlatform, String adPlacement) {
							}

							@Override
							public void onAdLoaded() {
							}

							@Override
							public void onVideoPlayStart() {
							}

							@Override
							public void onVideoPlayFinish() {
							}

							@Override
							public void onAdReward() {
								// The callback carries two values in order, true and then
								// rewardPayload; the close and reward-failed events of this
								// listener post nothing.
								CallbackData callback = new CallbackData();
								callback.add(true);
								callback.add(rewardPayload);
								ModScript.postCallback("Yunbu.onMoviePlayed", callback);
							}

							@Override
							public void onAdClose(AdPlatform adPlatform, String adPlacement) {
							}

							@Override
							public void onAdRewardFailed() {

							}

						});

						// Start and resume are sent right after init, because init comes from a
						// script call rather than from the activity's own onStart or onResume.
						ZeusPlatform.Lifecycle.onStart();
						ZeusPlatform.Lifecycle.onResume();
					}
				});

			}
		});

		ScriptEngine.register("Yunbu.exit", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Runs on the calling thread and is not posted to the UI thread.
				ZeusPlatform.getInstance().exitGame();
			}
		});

		ScriptEngine.register("Yunbu.pay", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Bundle keys are price, productID, productName and productDesc, plus optional
				// extraMessage and orderID, which fall back to null. A missing price reads as 0
				// through Bundle.getInt. For example, a bundle holding only price 600 and
				// productID gem1 builds PayParams with price 600 and a null payload and order id.
				Bundle p = param.nextBundle();
				PayParams payParams = new PayParams();
				payParams.setPrice(p.getInt("price"));
				payParams.setProductId(p.getString("productID"));
				payParams.setProductName(p.getString("productName"));
				payParams.setProductDesc(p.getString("productDesc"));
				payParams.setDeveloperPayload(p.getString("extraMessage", null));
				payParams.setOrderId(p.getString("orderID", null));
				// The outcome comes back through the shared payListener as Yunbu.onPayResult.
				ZeusPlatform.getInstance().pay(activity, payParams, payListener);
			}
		});
		ScriptEngine.register("Yunbu.checkPay", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Posts one Yunbu.onCheckPay callback per order, carrying its product id: three
				// orders post three callbacks and an empty list posts none. A failed query is only
				// logged, so scripts get no callback then.
				ZeusPlatform.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
					@Override
					public void onQuerySuccess(List<PayOrderInfo> orderList) {
						int num = orderList.size();
						for (int i = 0; i < num; i++) {
							ModScript.postCallback("Yunbu.onCheckPay", orderList.get(i).getProductId());
						}
					}
					@Override
					public void onQueryFailed(int errorCode, String msg) {
						ModLog.i("Yunbu.onQueryFailed:" + msg);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.getCustomParam", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Functions that return a value push it on the calling thread before execute
				// returns, not through a UI post.
				param.pushString(ZeusPlatform.getInstance().getCustomParam());
			}
		});
		ScriptEngine.register("Yunbu.getChannelName", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				param.pushString(ZeusPlatform.getInstance().getChannelName());
			}
		});
		ScriptEngine.register("Yunbu.isTestEnv", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				param.pushBoolean(ZeusPlatform.getInstance().isTestEnv());
			}
		});

		ScriptEngine.register("Yunbu.swichState", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Reads one key string and pushes the SDK's boolean switch state for that key.
				String key = param.nextString();
				param.pushBoolean(ZeusPlatform.getInstance().getSwitchState(key));
			}
		});
		ScriptEngine.register("Yunbu.skipQQChat", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String k = param.nextString();
				// Pushes the SDK's boolean result for the given key string; joinQQGroup below
				// works the same way.
				param.pushBoolean(ZeusPlatform.getInstance().skipQQChat(k));
			}
		});
		ScriptEngine.register("Yunbu.joinQQGroup", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String k = param.nextString();
				param.pushBoolean(ZeusPlatform.getInstance().joinQQGroup(k));
			}
		});
		ScriptEngine.register("Yunbu.gotoMarket", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Cleared before the market is opened so that a reward from an earlier visit is
				// not reported. The new reward is posted later from onResume, once the user
				// returns to the activity.
				gotoMarketRewarded = false;
				ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
					@Override
					public void onReward(String rewardResult) {
						marketReward = rewardResult;
						gotoMarketRewarded = true;
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.useRedemptionCode", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String code = param.nextString();
				// Success posts a single string, while failure posts false, the int error code and
				// the message, so a script handler can tell the cases apart by the first value.
				ZeusPlatform.getInstance().useCdKey(code, new OnUseCdKeyListener() {
					@Override
					public void onSuccess(String s) {
						ModScript.postCallback("Yunbu.onRedemptionCode", s);
					}

					@Override
					public void onFailed(int code, String message) {
						CallbackData callback = new CallbackData();
						callback.add(false);
						// Here code is the int parameter of onFailed, which shadows the redemption
						// code string read above.
						callback.add(code);
						callback.add(message);
						ModScript.postCallback("Yunbu.onRedemptionCode", callback);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.leisureGameSubject", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				ZeusPlatform.getInstance().leisureGameSubject();
			}
		});
		ScriptEngine.register("Yunbu.showBannerAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Both arguments are read on the calling thread and captured as finals; the UI
				// runnable then shows the banner at the bottom or hides it.
				final boolean show = param.nextBoolean();
				final String placement = param.nextString();
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						if (show) {
							ZeusBannerAd.getInstance().show(activity, BannerGravity.BOTTOM, placement);
						} else {
							ZeusBannerAd.getInstance().hide();
						}
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.isInterstitialAdPlayable", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String placement = param.nextString();
				// Pushes true whatever the SDK state is; the placement is read off the engine but
				// not consulted.
				param.pushBoolean(true);
			}
		});
		ScriptEngine.register("Yunbu.playInterstitialAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				final String placement = param.nextString();
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						// loadAndShow loads and displays in one call, and no readiness check comes
						// before it.
						ZeusInterstitialAd.getInstance().loadAndShow(activity, placement);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.playInterstitialVideoAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				final String placement = param.nextString();
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						// Uses the full-screen video ad, the same call as Yunbu.playVideoAd.
						ZeusFullScreenVideoAd.getInstance().loadAndShow(activity, placement);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.isVideoAdPlayable", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String placement = param.nextString();
				param.pushBoolean(true);
			}
		});
		ScriptEngine.register("Yunbu.playVideoAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				final String placement = param.nextString();
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						ZeusFullScreenVideoAd.getInstance().loadAndShow(activity, placement);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.isRewardAdPlayable", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String placement = param.nextString();
				// Readiness comes from the SDK's isReady, and the placement argument plays no part
				// in it.
				param.pushBoolean(ZeusRewardVideoAd.getInstance().isReady());
			}
		});
		ScriptEngine.register("Yunbu.playRewardAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				final String placement = param.nextString();
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						// Shows without checking isReady; the reward reaches scripts through the
						// listener installed in Yunbu.init.
						ZeusRewardVideoAd.getInstance().show(activity, placement);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.isNativeAdPlayable", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				String placement = param.nextString();
				// Readiness comes from the SDK and does not depend on the placement argument.
				param.pushBoolean(ZeusNativeAd.getInstance().isReady());
			}
		});
		ScriptEngine.register("Yunbu.loadNativeAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				// Remembers the placement for the next showNativeAd and starts a load; scripts can
				// check readiness through Yunbu.isNativeAdPlayable.
				nativeAdPlacement = param.nextString();
				ZeusNativeAd.getInstance().load(activity);
			}
		});
		ScriptEngine.register("Yunbu.showNativeAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				nativeAdShown = param.nextBoolean();
				// When the result is null, the stored geometry from the previous call is kept.
				final Bundle o = param.parseBundle(false);
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						if (nativeAdShown) {
							if (o != null) {
								nativeWidth = o.getInt("width", 0);
								nativeHeight = o.getInt("height", 0);
								nativeX = o.getInt("x", 0);
								// y is negated before it reaches the SDK, so a script y of 120
								// becomes -120. Width, height and x pass through unchanged, and
								// missing keys read as 0.
								nativeY = -o.getInt("y", 0);
							}
							// The placement comes from the latest loadNativeAd and is null if none
							// has run.
							ZeusNativeAd.getInstance().show(activity, nativeAdPlacement, nativeX, nativeY, nativeWidth, nativeHeight);
						} else {
							ZeusNativeAd.getInstance().hide();
						}
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.showUserCenter", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						ZeusPlatform.getInstance().showUserCenter(activity);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.isIncludeAd", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				param.pushBoolean(ZeusAds.getInstance().isIncludeAd());
			}
		});
		ScriptEngine.register("Yunbu.showAdTip", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				param.pushBoolean(ZeusAds.getInstance().showAdTip());
			}
		});
		// The level, item, charge, event and account functions from here to Yunbu.logout read
		// their arguments off the engine and call nothing else.
		ScriptEngine.register("Yunbu.onBegin", new ScriptFunction() { // levelID
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String levelID = param.nextString();
			}
		});
		ScriptEngine.register("Yunbu.onCompleted", new ScriptFunction() { // levelID
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String levelID  = param.nextString();
			}
		});
		ScriptEngine.register("Yunbu.onFailed", new ScriptFunction() { // levelID
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String levelID  = param.nextString();
			}
		});
		ScriptEngine.register("Yunbu.onAddItem", new ScriptFunction() { // itemID, itemKind, itemPrice, itemAmount
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String itemID = param.nextString();
				int itemKind = param.nextIntOrZero();
				// A missing price reads as 0 and a missing amount as 1, per the defaults passed to
				// the engine.
				double itemPrice = param.nextDouble(0);
				int itemAmount = param.nextInt(1);
			}
		});
		ScriptEngine.register("Yunbu.onUseItem", new ScriptFunction() {  // itemID, itemKind, itemPrice
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String itemID = param.nextString();
				int itemKind = param.nextIntOrZero();
				double itemPrice = param.nextDouble(0);

			}
		});
		ScriptEngine.register("Yunbu.onChargeSuccess", new ScriptFunction() {  // currencyAmount, chargeType, coinAmount, sdkCode
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String currencyAmount = param.nextString();
				double currencyType = param.nextDouble(0);
				int virtualCurrencyAmount = param.nextInt(1);
				double sdkCode = param.nextDouble(0);

			}
		});
		ScriptEngine.register("Yunbu.onEvent", new ScriptFunction() { // eventID, attributes, counter
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String eventID = param.nextString();
				Map<String, String> attributesMap = param.nextStringMap();
				int counter = param.nextInt(0);

			}
		});
		ScriptEngine.register("Yunbu.setLevel", new ScriptFunction() { // level
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				int level = param.nextIntOrZero();
			}
		});
		ScriptEngine.register("Yunbu.login", new ScriptFunction() { // userID, userType
			@Override
			public void execute(ScriptEngine param) {
				// nothing
				String userID = param.nextString();
				String userType = param.nextString();
			}
		});
		ScriptEngine.register("Yunbu.logout", new ScriptFunction() { // no parameters
			@Override
			public void execute(ScriptEngine param) {
				// nothing
			}
		});
		ScriptEngine.register("Yunbu.showPrivacyPolicy", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						// Both handlers of this dialog are empty, so it posts no callback; scripts
						// can query Yunbu.isAgreePrivacyPolicy afterwards.
						ZeusPlatform.getInstance().showPrivacyPolicy(activity, new OnPrivacyPolicyListener() {
							// 用户点击了 拒绝 隐私政策 的回调，开发者根据自己的需求进行设置。可根据自己的需求决定是否在回调内退出游戏。
							@Override
							public void onRefuse() {

							}

							// 用户点击了 同意 隐私政策 的回调，开发者根据自己的需求进行设置。
							@Override
							public void onAccept() {

							}
						});
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.showUserProtocolDetail", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						ZeusPlatform.getInstance().showUserProtocolDetail(activity);
					}
				});
			}
		});
		ScriptEngine.register("Yunbu.isAgreePrivacyPolicy", new ScriptFunction() {
			@Override
			public void execute(ScriptEngine param) {
				param.pushBoolean(ZeusPlatform.getInstance().isAgreePolicy());
			}
		});
	}

	/**
	 * Shared by every Yunbu.pay call. Each outcome posts Yunbu.onPayResult, whose first value is
	 * cancel, failed (followed by the SDK message) or succeed.
	 */
	private static OnPayListener payListener = new OnPayListener() {
		@Override
		public void onPayCancel() {
			CallbackData callbackData = new CallbackData();
			callbackData.add("cancel");
			ModScript.postCallback("Yunbu.onPayResult", callbackData);
		}

		@Override
		public void onPayFailed(int errorCode, String msg) {
			CallbackData callbackData = new CallbackData();
			callbackData.add("failed");
			callbackData.add(msg);
			ModScript.postCallback("Yunbu.onPayResult", callbackData);
		}

		@Override
		public void onPaySuccess(PayOrderInfo orderInfo) {
			// The order is acknowledged to the SDK before scripts are told the payment succeeded.
			ZeusPlatform.getInstance().gameReceivePaySuccess(orderInfo);
			CallbackData callbackData = new CallbackData();
			callbackData.add("succeed");
			ModScript.postCallback("Yunbu.onPayResult", callbackData);
		}
	};


	//////////////////////////////////////////////////////

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public static void onRestart()
	{
		ZeusPlatform.Lifecycle.onRestart();
	}

	public static void onResume()
	{
		// After resume is passed on, a market reward collected while the user was away is posted
		// once as Yunbu.onGotoMarket. The flag is then cleared so that later resumes do not repeat
		// it.
		ZeusPlatform.Lifecycle.onResume();

		if (gotoMarketRewarded) {
			ModScript.postCallback("Yunbu.onGotoMarket", marketReward);
			gotoMarketRewarded = false;
		}
	}

	public static void onStart()
	{
		ZeusPlatform.Lifecycle.onStart();
	}

	public static void onStop()
	{
		ZeusPlatform.Lifecycle.onStop();
	}

}
