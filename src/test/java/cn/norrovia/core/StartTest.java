/*
 * Checks that a repeated init keeps a single module and that the SDK start depends on the
 * configured app id.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;

import cn.norrovia.core.ULModuleBaseAdv.advType;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StartTest extends AdvTestBase {
    @Test
    public void initStartsTheModuleOnceAndTheSdkFromTheAppId() {
        int modules = ULModuleBaseAdv.advModules.size();
        NorroViaManager.init(game, config());
        assertEquals(modules, ULModuleBaseAdv.advModules.size());

        List<String> tasks = record("eventULAccountTask");
        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        // The task data is joined by spaces, so the trailing space stands for an empty last
        // element.
        assertEquals(Collections.singletonList("3 ULXiaomiAdv video branchAdvRequest "), tasks);
        idle(0);
        assertEquals(Collections.singletonList("typeVideo show "), results);

        // The module stays the same, but the SDK start now fails with an empty app id, so the next
        // video request fails.
        NorroViaManager.init(game, config().set("s_sdk_adv_xiaomi_appid", ""));
        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        assertEquals(Arrays.asList("typeVideo show ", "typeVideo failed adv init failed"), results);
    }
}
