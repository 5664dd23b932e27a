/*
 * Checks the interstitial path: a news-feed ad centred in a RelativeLayout overlay, which is
 * emptied and hidden on click or close. When the news feed fails or is still loading, a normal
 * interstitial is placed straight in the window instead. Failure reporting is checked when the
 * normal interstitial is busy and when both fail.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.RelativeLayout;

import cn.norrovia.core.AdvTestBase;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULModuleBaseAdv.advType;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ULXiaomiAdvInterstitialTest extends AdvTestBase {
    private View showInterstitial() {
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        idle(0);
        // The "Ad" text sits inside the ad's layout, so its parent is the whole ad view.
        return (View) find(game.getWindow().getDecorView(), "Ad").getParent();
    }

    @Test
    public void newsFeedShowsCentredInTheOverlay() {
        View ad = showInterstitial();
        RelativeLayout overlay = (RelativeLayout) ad.getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        tap(game, "Ad");
        // A click is expected to empty and hide the overlay just as a close does.
        assertEquals(0, overlay.getChildCount());
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        overlay = (RelativeLayout) showInterstitial().getParent();
        tap(game, "Close");
        assertEquals(0, overlay.getChildCount());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(Arrays.asList("typeInterstitial show ", "typeInterstitial click ",
                "typeInterstitial show ", "typeInterstitial close "), results);
    }

    @Test
    public void failedNewsFeedFallsBackToTheNormalInterstitial() {
        NorroViaManager.init(game, config().set("s_sdk_adv_xiaomi_singleid", ""));
        List<String> callbacks = record("eventShowXiaomiAdvCallBack");
        View ad = showInterstitial();
        // Without a single id the news feed fails, so the fallback ad sits directly in the decor
        // view rather than in the overlay.
        assertSame(game.getWindow().getDecorView(), ad.getParent());
        assertEquals(1, callbacks.size());
        tap(game, "Ad");
        tap(game, "Close");
        assertEquals(Arrays.asList("typeInterstitial show ", "typeInterstitial click ", "typeInterstitial close "), results);
    }

    @Test
    public void requestWhileTheNewsFeedLoadsFallsBackToTheNormalInterstitial() {
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        idle(0);
        // The second request arrives while the first news feed is still loading, and the test
        // expects it to be shown through the normal interstitial.
        assertEquals(Arrays.asList("typeInterstitial show ", "typeInterstitial show "), results);
    }

    @Test
    public void requestWhileTheNormalInterstitialLoadsFails() {
        NorroViaManager.init(game, config().set("s_sdk_adv_xiaomi_singleid", ""));
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        idle(0);
        // The failure is reported synchronously during the second request, before the looper runs,
        // so it comes ahead of the first show.
        assertEquals(Arrays.asList("typeInterstitial failed adv is loading", "typeInterstitial show "), results);
    }

    @Test
    public void bothFailingReportOneFailure() {
        NorroViaManager.init(game, config().set("s_sdk_adv_xiaomi_singleid", "").set("s_sdk_adv_xiaomi_interid", ""));
        List<String> callbacks = record("eventShowXiaomiAdvCallBack");
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        idle(0);
        assertEquals(2, callbacks.size());
        // Only the second failure reaches the game, carrying the text of the second callback.
        assertEquals(Collections.singletonList("typeInterstitial failed " + callbacks.get(1)), results);
    }
}
