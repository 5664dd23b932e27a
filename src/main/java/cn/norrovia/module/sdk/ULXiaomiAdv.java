/*
 * Serves video and interstitial requests through the imported ad SDK's worker factory. Requests
 * come from the framework's show methods and from two dispatcher events. SDK callbacks are
 * reported as show, click and close, and failures go to showNextAdv so another module can try.
 * Interstitials first try a single news-feed ad in a dimmed overlay and fall back to the full
 * interstitial worker on any failure. Workers are built on the main looper, and per-type loading
 * flags stop a second load while one is pending. A static flag drives splash removal from the
 * splash resume and pause hooks.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULXiaomiAdv;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Both lifecycle interfaces are implemented, but only splash resume and pause, dispose and the two
 * show paths do real work; the other hooks are empty.
 */
public class ULXiaomiAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    private static final String TAG = "ULXiaomiAdv";
    /**
     * Static, so it is shared by every instance and survives between splash callbacks;
     * onSplashResume sets it, onSplashPause clears it, and calcCanJump reads it.
     */
    private static boolean mCanJump = false;
    private IAdWorker mInterstitialAdWorker;// 先生成Worker，然后再load
    private IAdWorker mSingleNewsFeedAdWorker;
    /**
     * Replaced by a new overlay on each news-feed request that gets past the loading check; the
     * SDK callbacks read this field, so they act on the overlay created most recently.
     */
    private RelativeLayout interstitialRelativeLayout = null;
    /**
     * Set only after load() returns without throwing, and cleared only in onAdLoaded or onAdFailed
     * of the normal interstitial worker.
     */
    private boolean interstitialLoading = false;
    private boolean singleNewsFeedAdLoading = false;
    /**
     * Set by onVideoComplete and read then reset in onAdDismissed, so a close is reported only for
     * a video watched to the end.
     */
    private boolean isVideoPlayComplete = false;
    /**
     * Replaced on each video request and kept in a field so onDisposeModule can recycle the latest
     * one.
     */
    private IRewardVideoAdWorker rewardVideoAdWorker = null;

    public ULXiaomiAdv() {
    }

    @Override
    public void initModuleAdv() {
        // The two dispatcher listeners are registered here, once per module init.
        addListener();
    }

    @Override
    public void onConstructorAdv() {
        // The six types passed here are exactly those whose show methods in this class are empty;
        // only video and interstitial are served.
        setDisableAdvPriority(advType.typeSplash, advType.typeBanner, advType.typeUrl,
                advType.typeIcon, advType.typeGift, advType.typeEmbedded);
    }

    @Override
    public void showSplashAdv(JsonValue splashJson) {


    }

    @Override
    public void showVideoAdv(final JsonValue videoJson) {
        // The request is reported on the account-task event before any check, so it is counted
        // even when the SDK failed to init.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULXiaomiAdv", "video", "branchAdvRequest", ""));
        // Read once on the calling thread and reused by every showNextAdv call for this request;
        // absent means false.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(videoJson.asObject(), "isStopDispatch", false);
        // Without a successful SDK init no worker is built: the request goes down the chain and
        // the callback event carries the reason.
        if (!ApplicationULXiaomiAdv.isAdvSdkInitSuccess) {
            showNextAdv(advType.typeVideo, videoJson.asObject(), "adv init failed", isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "adv init failed");
            return;
        }
        // Worker creation and loading run on the main looper, so this method returns before any ad
        // result is known.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //获取激励视频广告ID
                String videoId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_videoid", ""), "\\|");
                try {
                    // An exception here, or while setting up the listener, hands the request down
                    // the chain.
                    rewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(NorroViaManager.getGameActivity(), videoId, AdType.AD_REWARDED_VIDEO);
                    rewardVideoAdWorker.setListener(new MimoRewardVideoListener() {
                        @Override
                        public void onVideoStart() {
                            ULLog.i(TAG, "showVideoAdv----onVideoStart");
                        }

                        @Override
                        public void onVideoPause() {
                            ULLog.i(TAG, "showVideoAdv----onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            ULLog.i(TAG, "showVideoAdv----onVideoComplete");
                            isVideoPlayComplete = true;
                        }

                        @Override
                        public void onAdPresent() {
                            ULLog.i(TAG, "showVideoAdv----onAdPresent");
                            // Presentation, not load, is what gets reported as a shown video.
                            showAdv(advType.typeVideo, videoJson.asObject());
                        }

                        @Override
                        public void onAdClick() {
                            ULLog.i(TAG, "showVideoAdv----onAdClick");
                            showClicked(advType.typeVideo, videoJson.asObject());
                        }

                        @Override
                        public void onAdDismissed() {
                            ULLog.i(TAG, "showVideoAdv----onAdDismissed");
                            // A dismiss before onVideoComplete reports no close; the flag is then
                            // reset so the next video starts from false.
                            if (isVideoPlayComplete) {
                                showClose(advType.typeVideo, videoJson.asObject());
                            }
                            isVideoPlayComplete = false;
                        }

                        @Override
                        public void onAdFailed(String errorMsg) {
                            ULLog.e(TAG, "showVideoAdv----onAdFailed:" + errorMsg);
                            // A failure both passes the request down the chain and posts the
                            // reason on the callback event.
                            showNextAdv(advType.typeVideo, videoJson.asObject(), errorMsg, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", errorMsg);

                        }

                        @Override
                        public void onAdLoaded(int size) {
                            ULLog.i(TAG, "showVideoAdv----onAdLoaded:" + size);
                            // The video is shown as soon as it loads; if show() throws, the error
                            // is only logged and the request neither shows nor goes down the
                            // chain.
                            try {
                                //加载完成后展示
                                rewardVideoAdWorker.show();
                            } catch (Exception e) {
                                ULLog.e(TAG, "Video Ad Load Exception : " + e);
                            }

                        }

                        @Override
                        public void onStimulateSuccess() {
                            // Only logged; a finished view is detected through onVideoComplete
                            // instead.
                            ULLog.i(TAG, "showVideoAdv----onStimulateSuccess");
                        }
                    });
                    rewardVideoAdWorker.recycle();
                    rewardVideoAdWorker.load();
                } catch (Exception e) {
                    ULLog.e(TAG, "Video Ad Worker Exception : " + e);
                    // Unlike onAdFailed, a setup exception sends the request down the chain
                    // without posting the callback event.
                    showNextAdv(advType.typeVideo, videoJson.asObject(), e.toString(), isStopDispatch);
                }
            }
        });


    }

    @Override
    public void showBannerAdv(JsonValue bannerJson) {
    }

    @Override
    public void showInterstitialAdv(final JsonValue interJson) {
        // Same account-task report as the video path, tagged as interstitial.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULXiaomiAdv", "interstitial", "branchAdvRequest", ""));
        if (!ApplicationULXiaomiAdv.isAdvSdkInitSuccess) {
            // Read only on this failure path; the fallback path reads the flag again in
            // showNormalInterstitialAdv.
            boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson.asObject(), "isStopDispatch", false);
            showNextAdv(advType.typeInterstitial, interJson.asObject(), "adv init failed", isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "adv init failed");
        } else {
            // The callback runs the normal interstitial with the same JSON whenever the news-feed
            // attempt fails at any step.
            showSingleNewsFeedAdv(new showADFailedCallback() {
                @Override
                public void onFailed() {
                    showNormalInterstitialAdv(interJson.asObject());
                }
            }, interJson.asObject());
        }
    }

    /**
     * Builds an overlay and a news-feed worker, loads one ad ID from config, and calls
     * callback.onFailed on every failure branch so the caller can fall back.
     */
    private void showSingleNewsFeedAdv(final showADFailedCallback callback, final JsonObject interJson) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // While an earlier load is pending, its worker and overlay stay, and this request
                // falls back to the normal interstitial.
                if (singleNewsFeedAdLoading) {
                    callback.onFailed();
                    return;
                }
                // A new full-screen overlay is attached to the activity on each attempt; it is
                // clickable so touches do not reach the game, and it stays invisible until an ad
                // loads.
                interstitialRelativeLayout = new RelativeLayout(NorroViaManager.getGameActivity());
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                interstitialRelativeLayout.setClickable(true);
                // Alpha 77 of 255 is about 30 percent, a light black dim behind the ad.
                interstitialRelativeLayout.setBackgroundColor(Color.argb(77, 0, 0, 0));//设置背景透明度
                interstitialRelativeLayout.setVisibility(View.INVISIBLE);
                NorroViaManager.getGameActivity().addContentView(interstitialRelativeLayout, overlayParams);
                // The code of single feeds ad
                try {
                    // The overlay is the SDK's container here, unlike the normal interstitial,
                    // which uses the window decor view.
                    mSingleNewsFeedAdWorker = AdWorkerFactory.getAdWorker(NorroViaManager.getGameActivity(), interstitialRelativeLayout,
                            new MimoAdListener() {

                                @Override
                                public void onAdPresent() {
                                    ULLog.i(TAG, "showSingleNewsFeedAdv----onAdPresent:");
                                    showAdv(advType.typeInterstitial, interJson);
                                }

                                @Override
                                public void onAdClick() {
                                    ULLog.i(TAG, "showSingleNewsFeedAdv----onAdClick:");
                                    // On click the ad view is removed and the overlay hidden, but
                                    // the overlay itself stays attached to the activity.
                                    interstitialRelativeLayout.removeAllViews();
                                    interstitialRelativeLayout.setVisibility(View.INVISIBLE);
                                    showClicked(advType.typeInterstitial, interJson);
                                }

                                @Override
                                public void onAdDismissed() {
                                    ULLog.i(TAG, "showSingleNewsFeedAdv----onAdDismissed:");
                                    interstitialRelativeLayout.removeAllViews();
                                    interstitialRelativeLayout.setVisibility(View.INVISIBLE);
                                    showClose(advType.typeInterstitial, interJson);
                                }

                                @Override
                                public void onAdFailed(String msg) {
                                    ULLog.e(TAG, "showSingleNewsFeedAdv----onAdFailed:" + msg);
                                    // Clearing the flag lets the next request load again; the
                                    // fallback runs before the callback event is posted.
                                    interstitialRelativeLayout.setVisibility(View.INVISIBLE);
                                    singleNewsFeedAdLoading = false;
                                    callback.onFailed();
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", msg);
                                }

                                @Override
                                public void onAdLoaded(int size) {
                                    ULLog.i(TAG, "showSingleNewsFeedAdv----onAdLoaded:");
                                    // Cleared before the view is added, so even if adding it
                                    // throws, later requests are not blocked.
                                    singleNewsFeedAdLoading = false;
                                    try {
                                        interstitialRelativeLayout.setVisibility(View.VISIBLE);
                                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        rlp.addRule(RelativeLayout.CENTER_IN_PARENT); //居中显示
                                        // The ad view is centred in the overlay at its own size.
                                        interstitialRelativeLayout.addView(mSingleNewsFeedAdWorker.updateAdView(null, 0), rlp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Adding the view failed: the overlay is hidden and the
                                        // request falls back to the normal interstitial.
                                        interstitialRelativeLayout.setVisibility(View.INVISIBLE);
                                        callback.onFailed();
                                    }
                                }

                                @Override
                                public void onStimulateSuccess() {
                                    ULLog.i(TAG, "showSingleNewsFeedAdv----onStimulateSuccess:");
                                }
                            }, AdType.AD_STANDARD_NEWSFEED);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Creation failed before any load, so the flag stays false and the request
                    // falls back at once.
                    callback.onFailed();
                    return;
                }
                // The flag is cleared only in onAdLoaded or onAdFailed, so while a load that never
                // calls back is pending, every later request falls back.
                if (!singleNewsFeedAdLoading) {
                    // The code of single feeds ad
                    try {
                        // The new worker is recycled before its first load, as in the video path.
                        mSingleNewsFeedAdWorker.recycle();
                        String singleNewsFeedAdID = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_singleid", ""), "\\|");
                        mSingleNewsFeedAdWorker.load(singleNewsFeedAdID);
                        // Set only if load() did not throw; on a throw the request falls back with
                        // the flag still false.
                        singleNewsFeedAdLoading = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Builds a full interstitial worker on the window decor view and shows the ad as soon as it
     * loads; every failure goes down the chain via showNextAdv.
     */
    private void showNormalInterstitialAdv(final JsonObject interJson) {
        // Read before posting, on the caller's thread, and captured by the runnable and the
        // listener.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // While an earlier load is pending, its worker stays, and this request goes down
                // the chain.
                if (interstitialLoading) {
                    // A request that arrives during a pending load is not queued; it goes down the
                    // chain with this reason.
                    showNextAdv(advType.typeInterstitial, interJson, "adv is loading", isStopDispatch);
                    return;
                }
                try {
                    // Attaching to the decor view lets the ad draw above all of the activity's
                    // content.
                    mInterstitialAdWorker = AdWorkerFactory.getAdWorker(NorroViaManager.getGameActivity(), (ViewGroup) NorroViaManager.getGameActivity().getWindow().getDecorView(),
                            new MimoAdListener() {

                                @Override
                                public void onAdPresent() {
                                    ULLog.i(TAG, "showNormalInterstitialAdv----onAdPresent:");
                                    showAdv(advType.typeInterstitial, interJson);
                                }

                                @Override
                                public void onAdClick() {
                                    ULLog.i(TAG, "showNormalInterstitialAdv----onAdClick:");
                                    showClicked(advType.typeInterstitial, interJson);
                                }

                                @Override
                                public void onAdDismissed() {
                                    ULLog.i(TAG, "showNormalInterstitialAdv----onAdDismissed:");
                                    showClose(advType.typeInterstitial, interJson);
                                }

                                @Override
                                public void onAdFailed(String errorMsg) {
                                    ULLog.e(TAG, "showNormalInterstitialAdv----onAdFailed:" + errorMsg);
                                    // Cleared before the fallback so a later request can load
                                    // again.
                                    interstitialLoading = false;
                                    showNextAdv(advType.typeInterstitial, interJson, errorMsg, isStopDispatch);
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", errorMsg);
                                }

                                @Override
                                public void onAdLoaded(int size) {
                                    ULLog.i(TAG, "showNormalInterstitialAdv----onAdLoaded:");
                                    // Cleared before show(), so an exception from show() is only
                                    // printed and does not block later loads.
                                    interstitialLoading = false;
                                    try {
                                        //加载完成后展示
                                        mInterstitialAdWorker.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // No reward step exists for interstitials, so this callback does
                                // nothing.
                                @Override
                                public void onStimulateSuccess() {

                                }
                            }, AdType.AD_INTERSTITIAL);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Creation failed, so the loading flag is untouched and the request goes down
                    // the chain without the callback event.
                    showNextAdv(advType.typeInterstitial, interJson, e.toString(), isStopDispatch);
                    return;
                }
                if (!interstitialLoading) {
                    // 插屏广告
                    try {
                        //获取插屏广告ID
                        String interstitialID = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_interid", ""), "\\|");
                        mInterstitialAdWorker.load(interstitialID);
                        interstitialLoading = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed load() leaves the flag false, so the next request can try
                        // again.
                        showNextAdv(advType.typeInterstitial, interJson, e.toString(), isStopDispatch);
                    }
                }
            }
        });
    }

    @Override
    public void showEmbeddedAdv(JsonValue embeddedJson) {


    }

    @Override
    public void showGiftAdv(JsonValue giftJson) {

    }

    @Override
    public void showIconAdv(JsonValue iconJson) {

    }

    @Override
    public void showUrlAdv(JsonValue urlJson) {

    }

    /**
     * Nothing is closed here; the news-feed overlay is hidden only by its SDK callbacks.
     */
    @Override
    public void closeAdv(JsonValue closeJson) {

    }


    /**
     * The activity lifecycle hooks below all do nothing.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * Only logs; the real setup happens in initModuleAdv through addListener.
     */
    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
    }


    /**
     * Both listeners stop immediate propagation, so no other listener handles these events after
     * this one; event.data must be a JsonValue or the cast throws.
     */
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowXiaomiInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowXiaomiVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });
    }


    /**
     * Only the last reward worker is recycled; the interstitial workers and the news-feed overlay
     * are left as they are.
     */
    @Override
    public void onDisposeModule() {
        try {
            if (rewardVideoAdWorker != null) {
                rewardVideoAdWorker.recycle();
            }
        } catch (Exception e) {
            ULLog.e(TAG, "Video Worker Recycle Exception:" + e);
        }
    }

    /**
     * These hooks return null or do nothing; this module answers no JSON calls and adds no channel
     * info.
     */
    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject objChannelInfo) {
        return null;
    }

    @Override
    public void onShowSuccess(advType type) {

    }

    @Override
    public void onShowFailed(advType type) {

    }

    @Override
    public void onShowCancel(advType type) {

    }

    @Override
    public String onJsonRpcCall(String callBackFunc) {
        return null;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    /**
     * Trace: the first resume sees false and only sets true. A pause sets false, so the next
     * resume again only sets true. The splash is removed only when a resume comes while the flag
     * is still true, that is, a second resume with no pause in between.
     */
    @Override
    public void onSplashResume() {
        if (mCanJump) {
            calcCanJump();
        }
        mCanJump = true;

    }

    @Override
    public void onSplashPause() {
        // Clearing here makes the next resume set the flag again instead of removing the splash.
        mCanJump = false;

    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    /**
     * Called from onSplashResume only while the flag is true, so from there it always removes the
     * splash; with the flag false it would only set it.
     */
    private static void calcCanJump() {
        if (mCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mCanJump = true;
        }
    }

    /**
     * Lets the news-feed path hand a failed request back to showInterstitialAdv's fallback without
     * knowing what the fallback is.
     */
    interface showADFailedCallback {
        void onFailed();
    }
}
