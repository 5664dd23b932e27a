/*
 * Stand-in for the Xiaomi ad SDK (not part of this project): a plain replacement so that the
 * module runs without the real SDK.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

public interface IAdWorker {
    void recycle();

    void load(String adId);

    void show();

    View updateAdView(View view, int index);
}
