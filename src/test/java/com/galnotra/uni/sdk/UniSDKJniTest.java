/*
 * Drives UniSDKJni's static entry points by reflection under Robolectric, against a local
 * SdkServer and the game's activity. Callback answers are read from system properties named
 * "llhunidk." plus the callback name; await polls them while it idles the main looper. Each test
 * starts a fresh server on a free port before the game starts.
 */
package com.galnotra.uni.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galnotra.uni.sdk.model.GameInfo;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import sh.galvadex.hgame.AppActivity;
import sh.galvadex.hgame.GameApp;

/** The game's native side calls UniSDKJni's entry points (here by reflection, as JNI would). */
@RunWith(RobolectricTestRunner.class)
public class UniSDKJniTest {
    private final SdkServer server = new SdkServer();
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // start(0) takes a free port, and the property is set before GameApp.start so the game can
        // find this server.
        System.setProperty(BaseUniProxy.KEY_SERVER, "http://127.0.0.1:" + server.start(0));
        // Clears callback answers left by an earlier test, so await cannot return a stale one.
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith("llhunidk."));
        activity = GameApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BaseUniProxy.KEY_SERVER);
    }

    private static Object call(String name, Object... args) throws Exception {
        // Matches by name only and takes the first static method found; the arguments must fit its
        // parameters or invoke throws.
        for (Method method : UniSDKJni.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** What the native callback received ("a|b|..."), once it is called; bounded wait. */
    private static String await(String callback) throws InterruptedException {
        String key = "llhunidk." + callback;
        // At most 2000 rounds of about 10 ms, roughly 20 s. If no answer comes, clearProperty
        // returns null and the assertion fails rather than hanging.
        for (int i = 0; i < 2000 && System.getProperty(key) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return System.clearProperty(key);
    }

    /** Native login: the chooser shows, the player picks QQ. */
    private String login() throws Exception {
        call("login");
        // A tap counts once the clock is past the chooser's 200 ms tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View qq = activity.findViewById(com.galnotra.uni.sdk.yingyongbao.R.id.qq_login_btn);
        assertTrue(qq.isShown());
        qq.performClick();
        return await("onLoginCallbck");
    }

    @Test
    public void nativeLoginAnswersTheNativeSideWithTheUser() throws Exception {
        // answer[0] is the success flag and answer[1] the user JSON, whose id the server must
        // know; the last two fields come after it.
        String[] answer = login().split("\\|");
        assertEquals("true", answer[0]);
        assertNotNull(server.getOpenId(new JSONObject(answer[1]).getString("id")));
        assertEquals("0|null", answer[2] + "|" + answer[3]);
    }

    @Test
    public void failedNativeLoginAnswersWithTheFailureCode() throws Exception {
        // With the server stopped before login, the call fails and the native side gets
        // ERR_NETWORK and no user.
        server.stop();
        assertEquals("false|null|" + Constants.ErrorConstants.ERR_NETWORK + "|null", login());
    }

    @Test
    public void nativePayAndApplyOrderPayAnswerTheNativeSide() throws Exception {
        String uid = new JSONObject(login().split("\\|")[1]).getString("id");
        // Gives the logged-in player a balance, so the first pay succeeds and echoes the order as
        // PayRequest writes it back out.
        server.setBalance(server.getOpenId(uid), 60);
        String order = "{\"order_id\":\"o-1\",\"price\":600,\"exchange_rate\":10,\"item_id\":\"gem60\"}";
        call("pay", order);
        assertEquals("true|" + PayRequest.fromJSON(order).toJSON() + "|0|null", await("onPayCallback"));
        // The balance is spent, so this recharges, and the billing stand-in leaves it unpaid.
        call("applyOrderPay", order);
        assertEquals("false|null|-20|null", await("onPayCallback"));
    }

    @Test
    public void nativeQueriesAnswerFromUniSDK() throws Exception {
        // Before login there is no current user; after login the current and last user both equal
        // the JSON the login callback carried.
        assertEquals(true, call("isLoginValid"));
        assertEquals(true, call("isPayValid"));
        assertEquals("yingyongbao", call("getType"));
        assertEquals("yingyongbao", call("getChannelId"));
        assertEquals("", call("getThirdPartyVersion"));
        assertNull(call("getCurrentUser"));
        String user = login().split("\\|")[1];
        assertEquals(user, call("getCurrentUser"));
        assertEquals(user, call("getLastUser"));
    }

    @Test
    public void reportGameInfoReachesTheProxy() throws Exception {
        call("reportGameInfo", EventType.Event_LEVEL_UP.ordinal(), "{\"role_id\":\"r1\",\"level\":30}");
        // Reflection reaches UniSDK's private proxy and its mCurrentGameInfo to see what
        // reportGameInfo stored.
        Field proxy = UniSDK.class.getDeclaredField("mProxy");
        proxy.setAccessible(true);
        Field info = proxy.get(UniSDK.getInstance()).getClass().getDeclaredField("mCurrentGameInfo");
        info.setAccessible(true);
        GameInfo gameInfo = (GameInfo) info.get(proxy.get(UniSDK.getInstance()));
        assertTrue("r1".equals(gameInfo.getRoleId()) && gameInfo.getLevel() == 30);
    }
}
