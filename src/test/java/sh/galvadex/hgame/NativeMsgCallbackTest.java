/*
 * Starts the game, fires a native message with four arguments and checks that the game receives
 * the name and arguments joined by "|" in call order.
 */
package sh.galvadex.hgame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeMsgCallbackTest {

    @Test
    public void nativeMsgCallbackReachesTheGameOnTheGLThread() throws Exception {
        GameApp.start();
        IJavaInterface.nativeMsgCallback("gameEvent", "a", "b", "c", "d");
        assertEquals("gameEvent|a|b|c|d", GameApp.awaitCallback("gameEvent"));
    }
}
