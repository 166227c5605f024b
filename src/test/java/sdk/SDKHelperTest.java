/*
 * Runs the whole game app against a local SdkServer and talks to it as the game does. Messages go
 * in through IJavaInterface.sendMessage, and answers come back as msgCallback strings that
 * GameApp.awaitCallback reads. Covers a login, a failed pay, and calls this channel answers as
 * unavailable.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnotra.uni.sdk.BaseUniProxy;
import com.galnotra.uni.sdk.server.SdkServer;
import com.galnotra.uni.sdk.yingyongbao.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sh.galvadex.hgame.AppActivity;
import sh.galvadex.hgame.GameApp;
import sh.galvadex.hgame.IJavaInterface;
import sh.galvadex.hgame.IPlatform;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {
    private final SdkServer server = new SdkServer();
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server address is set before GameApp.start, so it is in place for everything the
        // start sets up; tearDown clears it again.
        System.setProperty(BaseUniProxy.KEY_SERVER, "http://127.0.0.1:" + server.start(0));
        activity = GameApp.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseUniProxy.KEY_SERVER);
        server.stop();
    }

    @Test
    public void loginAndPayFromTheGameAnswerTheGame() throws Exception {
        IJavaInterface.sendMessage(IPlatform.MSG_LOGIN);
        // One simulated second lets the login chooser appear before its button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.wechat_login_btn).performClick();
        // The callback has the shape event|status|json||, here carrying a user whose id is 100000.
        assertTrue(GameApp.awaitCallback("login").matches("login\\|success\\|\\{.*\"id\":\"100000\".*\\}\\|\\|"));

        // 60 coins cost 600 fen at 10 coins a yuan; the balance is 0 and the recharge is not paid.
        IJavaInterface.sendMessage(IPlatform.MSG_PAY, "coins_60", "{\"price\":600,\"exchange_rate\":10}");
        // -20 is the code the proxy test also gets when the balance is below the cost.
        assertTrue(GameApp.awaitCallback("pay").startsWith("pay|failed|-20|"));
    }

    @Test
    public void callsThisChannelLacksAnswerUnavailable() throws Exception {
        IJavaInterface.sendMessage(IPlatform.MSG_SHOW_FAQ, "faq");
        // Each unsupported call answers event|unavailable followed by three empty fields.
        assertEquals("showFaq|unavailable|||", GameApp.awaitCallback("showFaq"));
        IJavaInterface.sendMessage(IPlatform.MSG_SWITCH_OR_LINK);
        assertEquals("switchOrLink|unavailable|||", GameApp.awaitCallback("switchOrLink"));
        IJavaInterface.sendMessage(IPlatform.MSG_ID_CERTIFICATION);
        assertEquals("startIdCertification|unavailable|||", GameApp.awaitCallback("startIdCertification"));
    }
}
