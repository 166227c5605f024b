/*
 * Checks that IPlatform drops messages whose arguments do not fit, logging each one as a bad
 * message, and still delivers the message queued after them.
 */
package sh.galvadex.hgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IPlatformTest {

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(msg));
    }

    @Test
    public void aMalformedMessageIsDroppedAndTheNextStillArrives() throws Exception {
        GameApp.start();
        // Revenue with six as its amount and a pay with no arguments are both dropped; the report
        // after them still arrives, with guild as its only payload.
        IJavaInterface.sendMessage(IPlatform.MSG_REPORT_REVENUE, "purchase", "coins_60", "card", "six");
        IJavaInterface.sendMessage(IPlatform.MSG_PAY);
        IJavaInterface.sendMessage(IPlatform.MSG_REPORT, "level_up", "12", "guild");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("IPlatform", "bad message 10"));
        assertTrue(logged("IPlatform", "bad message 2"));
        assertTrue(logged("SDKHelper", "report level_up"));
        assertTrue(logged("SDKHelper", "payloads=[guild]"));
    }
}
