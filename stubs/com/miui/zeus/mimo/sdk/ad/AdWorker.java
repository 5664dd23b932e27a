/*
 * Stand-in for the Xiaomi ad SDK (not part of this project): a plain replacement so that the
 * module runs without the real SDK.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * One ad: loads, then shows a view with the word "Ad" (a tap is a click) and a "Close" button.
 */
class AdWorker implements IAdWorker, IRewardVideoAdWorker {
    /**
     * In this stub every rewarded video completes a fixed 3 seconds after show, unlike the Xiaomi
     * SDK, which plays the served ad's own video.
     */
    private static final long VIDEO_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private final AdType adType;
    private View adView;
    MimoAdListener listener;
    String adId;

    private final Runnable videoComplete = new Runnable() {
        @Override
        public void run() {
            ((MimoRewardVideoListener) listener).onVideoComplete();
        }
    };

    AdWorker(Context context, ViewGroup container, AdType adType) {
        this.context = context;
        this.container = container;
        this.adType = adType;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(String adId) {
        this.adId = adId;
        load();
    }

    @Override
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // In this stub, loading makes no request: an ad id that is not empty always gives
                // onAdLoaded(1) on the main looper, unlike the Xiaomi SDK, which fetches the ad
                // from its servers and can fail.
                if (adId == null || adId.isEmpty()) {
                    listener.onAdFailed("no ad id for " + adType.name());
                } else {
                    listener.onAdLoaded(1);
                }
            }
        });
    }

    @Override
    public void show() {
        container.addView(adView());
        postPresent();
        if (listener instanceof MimoRewardVideoListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((MimoRewardVideoListener) listener).onVideoStart();
                }
            });
            handler.postDelayed(videoComplete, VIDEO_MILLIS);
        }
    }

    @Override
    public View updateAdView(View view, int index) {
        postPresent();
        return adView();
    }

    @Override
    public void recycle() {
        handler.removeCallbacks(videoComplete);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    private void postPresent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
    }

    private View adView() {
        if (adView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundColor(Color.WHITE);
            TextView ad = new TextView(context);
            ad.setText("Ad");
            ad.setTextColor(Color.BLACK);
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recycle();
                    listener.onAdDismissed();
                }
            });
            layout.addView(ad);
            layout.addView(close);
            adView = layout;
        }
        return adView;
    }
}
