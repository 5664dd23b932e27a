/*
 * Every constructed module goes into one static list, which NorroViaManager.dispose and
 * ULSplashActivity also walk, and nothing in this class takes a module out of it. A request enters
 * through showFrom, which calls the abstract show method for its type. The module answers later
 * through showAdv, showClicked, showClose or showNextAdv. Each answer is dispatched synchronously
 * as a three-string array of type name, result word and message.
 */
package cn.norrovia.core;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The base of every ad module. The modules form one chain, in the order they were created: a
 * request goes to the first module that has not disabled its type, and a module that fails it
 * hands it on with showNextAdv. Every outcome reaches the game as eventShowAdvResult.
 */
public abstract class ULModuleBaseAdv {
    public enum advType {
        typeSplash, typeBanner, typeInterstitial, typeVideo, typeEmbedded, typeGift, typeIcon, typeUrl
    }

    static final List<ULModuleBaseAdv> advModules = new ArrayList<>();
    /**
     * This set is checked only when a module is picked from the chain. Adding a type twice changes
     * nothing, and no method here removes one.
     */
    private final Set<advType> disabledTypes = EnumSet.noneOf(advType.class);

    public ULModuleBaseAdv() {
        advModules.add(this);
        // Called inside this constructor after registration, so a subclass's own field
        // initialisers and constructor body have not run yet.
        onConstructorAdv();
    }

    public static void showAdvByPriority(advType type, JsonObject json) {
        showFrom(0, type, json, "no module shows " + type.name());
    }

    public void showNextAdv(advType type, JsonObject json, String msg, boolean isStopDispatch) {
        if (isStopDispatch) {
            // Ends the chain here, so later modules never see the request.
            report(type, "failed", msg);
        } else {
            // The search resumes after this module. With modules A and B, a failure in A gives the
            // request to B; a failure in B reaches the end of the list and reports B's message. If
            // this module is not in the list, indexOf gives -1 and the search restarts at the
            // first module.
            showFrom(advModules.indexOf(this) + 1, type, json, msg);
        }
    }

    private static void showFrom(int index, advType type, JsonObject json, String msg) {
        for (ULModuleBaseAdv module : advModules.subList(index, advModules.size())) {
            // The first module that has not disabled the type takes the request, even if it then
            // fails it.
            if (!module.disabledTypes.contains(type)) {
                module.show(type, json);
                return;
            }
        }
        report(type, "failed", msg);
    }

    private void show(advType type, JsonValue json) {
        switch (type) {
            case typeSplash:
                showSplashAdv(json);
                break;
            case typeBanner:
                showBannerAdv(json);
                break;
            case typeInterstitial:
                showInterstitialAdv(json);
                break;
            case typeVideo:
                showVideoAdv(json);
                break;
            case typeEmbedded:
                showEmbeddedAdv(json);
                break;
            case typeGift:
                showGiftAdv(json);
                break;
            case typeIcon:
                showIconAdv(json);
                break;
            case typeUrl:
                showUrlAdv(json);
                break;
        }
    }

    public void setDisableAdvPriority(advType... types) {
        for (advType type : types) {
            disabledTypes.add(type);
        }
    }

    public void showAdv(advType type, JsonObject json) {
        // json is ignored. With the empty message, the game sees for example typeVideo, show and
        // an empty string.
        report(type, "show", "");
    }

    public void showClicked(advType type, JsonObject json) {
        report(type, "click", "");
    }

    public void showClose(advType type, JsonObject json) {
        report(type, "close", "");
    }

    private static void report(advType type, String result, String msg) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowAdvResult", ULTool.getStrArray(type.name(), result, msg));
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract void showSplashAdv(JsonValue splashJson);

    public abstract void showBannerAdv(JsonValue bannerJson);

    public abstract void showInterstitialAdv(JsonValue interJson);

    public abstract void showVideoAdv(JsonValue videoJson);

    public abstract void showEmbeddedAdv(JsonValue embeddedJson);

    public abstract void showGiftAdv(JsonValue giftJson);

    public abstract void showIconAdv(JsonValue iconJson);

    public abstract void showUrlAdv(JsonValue urlJson);

    public abstract void closeAdv(JsonValue closeJson);

    public abstract String onJsonAPI(String paramInJson);

    public abstract JsonObject onResultChannelInfo(JsonObject objChannelInfo);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract String onJsonRpcCall(String callBackFunc);
}
