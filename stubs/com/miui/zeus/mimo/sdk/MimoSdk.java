/*
 * Stand-in for the Xiaomi ad SDK (not part of this project): a plain replacement so that the
 * module runs without the real SDK.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    /**
     * Answers whether the SDK could start: it needs an app id.
     */
    public static boolean init(Context context, String appId) {
        return appId != null && !appId.isEmpty();
    }
}
