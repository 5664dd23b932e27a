/*
 * Checks that a video shows over the game and reports its click and close. A close before the
 * video completes reports no close, and a failed load ends in one failure for the game.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.norrovia.core.AdvTestBase;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULModuleBaseAdv.advType;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ULXiaomiAdvVideoTest extends AdvTestBase {
    private void playVideo(int seconds) {
        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        idle(seconds);
        tap(game, "Close");
    }

    @Test
    public void videoShowsOverTheGameAndReportsClickAndClose() {
        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        idle(0);
        // The ad is expected inside the activity's content view, over the game.
        assertNotNull(find(game.findViewById(android.R.id.content), "Ad"));
        tap(game, "Ad");
        idle(3);
        tap(game, "Close");
        assertEquals(Arrays.asList("typeVideo show ", "typeVideo click ", "typeVideo close "), results);
        assertNull(find(game.getWindow().getDecorView(), "Ad"));
    }

    @Test
    public void videoClosedBeforeItCompletedReportsNoClose() {
        // playVideo(3) idles three seconds before Close, matching the worker's three-second video.
        // The second video is closed at once, and the later idle(5) checks that nothing is
        // reported after that close.
        playVideo(3);
        playVideo(0);
        idle(5);
        assertEquals(Arrays.asList("typeVideo show ", "typeVideo close ", "typeVideo show "), results);
    }

    @Test
    public void failedLoadGoesDownTheChain() {
        NorroViaManager.init(game, config().set("s_sdk_adv_xiaomi_videoid", ""));
        List<String> callbacks = record("eventShowXiaomiAdvCallBack");
        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        idle(0);
        assertEquals(1, callbacks.size());
        // The failure text the game gets is the data of the module's own callback event.
        assertEquals(Collections.singletonList("typeVideo failed " + callbacks.get(0)), results);
    }
}
