/*
 * Stand-in for the Xiaomi ad SDK (not part of this project): a plain replacement so that the
 * module runs without the real SDK.
 */
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void recycle();

    void load();

    void show();
}
