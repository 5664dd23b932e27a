package cn.norrovia.example;

import static cn.norrovia.core.AdvTestBase.config;
import static cn.norrovia.core.AdvTestBase.idle;
import static cn.norrovia.core.AdvTestBase.tap;

import android.app.Activity;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULModuleBaseAdv.advType;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The game's part: starts the SDK, asks for a rewarded video and an interstitial, taps and closes
 * them, and prints each result. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(game, config());
        ULEventDispatcher.getInstance().addEventListener("eventShowAdvResult", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                System.out.println("eventShowAdvResult " + Arrays.toString((String[]) event.data));
            }
        });

        ULModuleBaseAdv.showAdvByPriority(advType.typeVideo, new JsonObject());
        idle(0);
        tap(game, "Ad");
        idle(5); // the video plays to its end
        tap(game, "Close");

        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        idle(0);
        tap(game, "Close");
        ULModuleBaseAdv.showAdvByPriority(advType.typeInterstitial, new JsonObject());
        idle(0);
        tap(game, "Ad");
    }
}
