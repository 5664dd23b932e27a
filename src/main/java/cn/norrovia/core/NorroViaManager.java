package cn.norrovia.core;

import android.app.Activity;

import cn.norrovia.module.application.ApplicationULXiaomiAdv;
import cn.norrovia.module.sdk.ULXiaomiAdv;

import com.eclipsesource.json.JsonObject;

/**
 * The SDK's start: the game hands its activity and its config to init.
 */
public class NorroViaManager {
    private static Activity gameActivity;
    private static JsonObject config;
    private static ULXiaomiAdv xiaomiAdv;

    public static void init(Activity gameActivity, JsonObject config) {
        NorroViaManager.gameActivity = gameActivity;
        NorroViaManager.config = config;
        ApplicationULXiaomiAdv.initAdvSdk(gameActivity);
        // A recreated game activity calls init again: the module is created and initialised once.
        if (xiaomiAdv == null) {
            xiaomiAdv = new ULXiaomiAdv();
            xiaomiAdv.initModuleAdv();
            xiaomiAdv.onInitModule();
        }
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static JsonObject getConfig() {
        return config;
    }

    public static void dispose() {
        for (ULModuleBaseAdv module : ULModuleBaseAdv.advModules) {
            module.onDisposeModule();
        }
    }
}
