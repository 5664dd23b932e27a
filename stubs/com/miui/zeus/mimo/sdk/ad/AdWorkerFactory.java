/*
 * Stand-in for the Xiaomi ad SDK (not part of this project): a plain replacement so that the
 * module runs without the real SDK.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        AdWorker worker = new AdWorker(context, container, adType);
        worker.listener = listener;
        return worker;
    }

    /**
     * A video plays over the activity's content.
     */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String adId, AdType adType) {
        AdWorker worker = new AdWorker(context, (ViewGroup) ((Activity) context).findViewById(android.R.id.content), adType);
        worker.adId = adId;
        return worker;
    }
}
