package cn.norrovia.module.application;

import android.content.Context;

import cn.norrovia.core.ULLog;
import cn.norrovia.utils.ULTool;

import com.miui.zeus.mimo.sdk.MimoSdk;

/**
 * Initialises the Xiaomi ad SDK with the app id from the game's config.
 */
public class ApplicationULXiaomiAdv {
    private static final String TAG = "ApplicationULXiaomiAdv";
    public static boolean isAdvSdkInitSuccess = false;

    public static void initAdvSdk(Context context) {
        String appId = ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_appid", "");
        isAdvSdkInitSuccess = MimoSdk.init(context, appId);
        ULLog.i(TAG, "initAdvSdk:" + isAdvSdkInitSuccess);
    }
}
