/*
 * Checks that a splash resumed twice with no pause between is finished, and that disposing the SDK
 * removes a video ad already on screen.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norrovia.core.ULModuleBaseAdv.advType;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashDisposeTest extends AdvTestBase {
    @Test
    public void secondResumeWithoutPauseRemovesTheSplash() {
        ActivityController<ULSplashActivity> paused = Robolectric.buildActivity(ULSplashActivity.class).setup().pause().resume();
        assertFalse(paused.get().isFinishing());
        paused.pause();

        // setup already creates, starts and resumes the activity, so the resume below is a second
        // one with no pause between. The first splash shows that a resume after a pause leaves it
        // open.
        ActivityController<ULSplashActivity> splash = Robolectric.buildActivity(ULSplashActivity.class).setup();
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void disposeRecyclesTheShownVideo() {
        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        idle(0);
        assertNotNull(find(game.getWindow().getDecorView(), "Ad"));
        NorroViaManager.dispose();
        assertNull(find(game.getWindow().getDecorView(), "Ad"));
    }
}
