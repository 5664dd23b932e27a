package cn.norrovia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A game activity started with the SDK, and the results that reach the game. Robolectric keeps
 * the SDK's statics between tests: every test starts its own game and listens anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdvTestBase {
    protected Activity game;
    protected List<String> results;

    public static JsonObject config() {
        return new JsonObject()
                .add("s_sdk_adv_xiaomi_appid", "app-1")
                .add("s_sdk_adv_xiaomi_videoid", "video-a|video-b")
                .add("s_sdk_adv_xiaomi_singleid", "single-a")
                .add("s_sdk_adv_xiaomi_interid", "inter-a|inter-b");
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(game, config());
        results = record("eventShowAdvResult");
    }

    /**
     * Each dispatch of the event from now on, its data joined by spaces.
     */
    public static List<String> record(String event) {
        final List<String> seen = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener(event, 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                seen.add(event.data instanceof String[] ? String.join(" ", (String[]) event.data) : String.valueOf(event.data));
            }
        });
        return seen;
    }

    /**
     * Runs what the main looper has pending, then lets the seconds pass.
     */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The shown view under root whose text is text, or null.
     */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle(0);
    }
}
