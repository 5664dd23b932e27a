/*
 * Checks how a request travels: through the dispatcher's priority order and stop flag, past a
 * disabled type, and down a two-module chain with and without isStopDispatch.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;

import cn.norrovia.core.ULModuleBaseAdv.advType;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULXiaomiAdv;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PriorityTest extends AdvTestBase {
    @Test
    public void eventShowsTheVideoAndStopsLowerListeners() {
        // This listener records at priority 0 and the next one listens at -2. The test expects the
        // dispatch to reach the first and be stopped before the second.
        List<String> before = record("eventShowXiaomiVideoAdv");
        final List<String> after = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventShowXiaomiVideoAdv", -2, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                after.add("called");
            }
        });
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiVideoAdv", new JsonObject());
        idle(0);
        assertEquals(Collections.singletonList("typeVideo show "), results);
        assertEquals(1, before.size());
        assertEquals(0, after.size());
    }

    @Test
    public void disabledTypeNeverReachesTheModule() {
        List<String> tasks = record("eventULAccountTask");
        // The test expects typeBanner to be disabled in every module. No module's show is reached,
        // so there is no eventULAccountTask, and the default message is reported.
        ULModuleBaseAdv.showAdvByPriority(advType.typeBanner, new JsonObject());
        assertEquals(Collections.singletonList("typeBanner failed no module shows typeBanner"), results);
        assertEquals(0, tasks.size());
    }

    @Test
    public void failureGoesToTheNextModuleUnlessStopped() {
        // This second module is constructed after the one from init, so it sits later in the
        // chain. It is removed in finally because the list is static and outlives the test.
        ULXiaomiAdv second = new ULXiaomiAdv();
        try {
            // Re-initialising with an empty app id keeps the existing module, but the modules are
            // then expected to fail with adv init failed.
            NorroViaManager.init(game, config().set("s_sdk_adv_xiaomi_appid", ""));
            List<String> tasks = record("eventULAccountTask");
            ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
            // One request gives two account tasks: the first module fails and hands the request
            // on, and the second fails and ends the chain.
            assertEquals(2, tasks.size());
            ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject().add("isStopDispatch", true));
            // With isStopDispatch, the first module's failure is reported at once, so there is
            // only one more task.
            assertEquals(3, tasks.size());
            assertEquals(Arrays.asList("typeVideo failed adv init failed", "typeVideo failed adv init failed"), results);
        } finally {
            ULModuleBaseAdv.advModules.remove(second);
        }
    }

    @Test
    public void dispatcherCallsHigherPriorityFirstUntilStopped() {
        final List<String> calls = new ArrayList<>();
        final int[] priorities = {1, 5, 1, 3};
        for (int i = 0; i < priorities.length; i++) {
            final String name = "listener" + i;
            ULEventDispatcher.getInstance().addEventListener("eventOrder", priorities[i], new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    calls.add(name);
                    if (name.equals(event.data)) {
                        event.stopImmediatePropagation();
                    }
                }
            });
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventOrder", "");
        assertEquals(Arrays.asList("listener1", "listener3", "listener0", "listener2"), calls);
        calls.clear();
        // listener3 stops the dispatch, so both priority-1 listeners are skipped.
        ULEventDispatcher.getInstance().dispatchEventWith("eventOrder", "listener3");
        assertEquals(Arrays.asList("listener1", "listener3"), calls);
    }
}
