package sh.galvadex.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Starts the game app afresh in a test and reads what the game's native side received. */
public final class GameApp {
    private GameApp() {
    }

    public static AppActivity start() throws Exception {
        Field platform = IPlatform.class.getDeclaredField("sInstance");
        platform.setAccessible(true);
        platform.set(null, null);
        IJavaInterface.sInstance = null;
        System.clearProperty("game.msgCallback");
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The last msgCallback of the game ("event|msg1|..|msg4") once it starts with event; bounded wait. */
    public static String awaitCallback(String event) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = System.getProperty("game.msgCallback", "");
            if (last.startsWith("GLThread|" + event + "|")) {
                return last.substring("GLThread|".length());
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no callback " + event + ", last: " + System.getProperty("game.msgCallback"));
    }
}
