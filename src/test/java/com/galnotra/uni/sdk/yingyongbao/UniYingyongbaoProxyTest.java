/*
 * Drives the UniSDK facade with its yingyongbao channel proxy under Robolectric against a local
 * SdkServer, covering login, quit, pay, resending of stored pay messages, screen capture and the
 * loading dialog. Each test starts the SDK through the lifecycle calls in setUp, triggers an SDK
 * call, then polls the shared events list until the expected entry appears; the observer adds one
 * string per callback. The server's balances and payment records decide pay results. One test
 * swaps the static YSDKApi.billing, and tearDown restores it.
 */
package com.galnotra.uni.sdk.yingyongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotra.uni.sdk.BaseUniProxy;
import com.galnotra.uni.sdk.UniSDK;
import com.galnotra.uni.sdk.model.LoginConfig;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.User;
import com.galnotra.uni.sdk.observer.UniSDKObserver;
import com.galnotra.uni.sdk.server.SdkServer;
import com.galnotra.uni.sdk.yingyongbao.database.YYBPayMsgSQLiteHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UniYingyongbaoProxyTest {
    /**
     * Local backend whose address reaches the SDK through the KEY_SERVER system property set in
     * setUp.
     */
    private final SdkServer server = new SdkServer();
    /**
     * Captured at construction, before any test swaps YSDKApi.billing, so tearDown can put the
     * original back.
     */
    private final YSDKApi.Billing unpaid = YSDKApi.billing;
    /**
     * Filled with strings such as "login QQ player" or "payFailed -20"; tests wait on exact
     * entries.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept in a field so the weakly held registration stays alive for the whole test;
     * onScreenCapture answers with the current screenshot file's path.
     */
    private final UniSDKObserver observer = new UniSDKObserver() {
        @Override protected void onLoginSuccess(User user) { events.add("login " + user.getUserName()); }
        @Override protected void onLoginFailed(int code, String msg) { events.add("loginFailed " + code); }
        @Override protected void onPaySuccess(PayRequest request) { events.add("pay " + request.getOrderId()); }
        @Override protected void onPayFailed(int code, String msg) { events.add("payFailed " + code); }
        @Override protected void onQuit() { events.add("quit"); }
        @Override protected void onQuitFailed(int code, String msg) { events.add("quitFailed " + code); }
        @Override protected void onScreenCapture(Resolver<String> resolver) { resolver.resolve(screenshot.getPath()); }
    };
    private UniSDK sdk;
    private Activity activity;
    private File screenshot;

    @Before
    public void setUp() throws Exception {
        // The value returned by start(0) becomes the port in the URL, and the property is set
        // before the SDK is touched.
        System.setProperty(BaseUniProxy.KEY_SERVER, "http://127.0.0.1:" + server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        // Follows the app lifecycle order: base context, application create, main activity create,
        // and only then the observer.
        sdk = UniSDK.getInstance();
        sdk.attachBaseContext(app);
        sdk.onApplicationCreate(app);
        // setup() takes the activity through create, start and resume, giving it a window for the
        // chooser and dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onMainActivityCreate(activity, null);
        sdk.addObserver(observer);
    }

    @After
    public void tearDown() {
        // Restores the billing object replaced in anUnreportedPaymentIsStoredAndResentAfterLogin,
        // so later tests pay normally.
        YSDKApi.billing = unpaid;
        server.stop();
    }

    /**
     * Bounded poll of up to 1600 rounds, each draining the main looper and sleeping 25 ms, about
     * 40 seconds in all; on timeout it fails and lists the events seen.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out, events " + events, done.getAsBoolean());
    }

    private void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    /**
     * Waits for any callback, then dereferences getCurrentUser, so the login must have succeeded;
     * returns the server's openid for that user id.
     */
    private String login(LoginConfig.LoginType type) throws InterruptedException {
        events.clear();
        sdk.startLogin(activity, new LoginConfig.Builder().setLoginType(type).build());
        await(() -> !events.isEmpty());
        return server.getOpenId(sdk.getCurrentUser().getId());
    }

    /**
     * Price 600 at exchange rate 10 takes 60 from the balance: in payWithEnoughBalanceIsReported,
     * 100 becomes 40.
     */
    private static PayRequest request(String orderId) {
        return new PayRequest.Builder().setOrderId(orderId).setPrice(600).setExchangeRate(10).setExtension("gem60").build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T ysdk(String field) throws Exception {
        Field f = YSDKApi.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    @Test
    public void startUpReachesTheChannelProxy() {
        assertEquals("yingyongbao", sdk.getType().getName());
    }

    @Test
    public void loginWithoutPlatformShowsTheChooserAndQqSignsIn() throws Exception {
        // A null config brings up the chooser; one simulated second lets the posted UI work run.
        sdk.startLogin(activity, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TextView qq = activity.findViewById(R.id.qq_login_btn);
        assertEquals("WeChat", ((TextView) activity.findViewById(R.id.wechat_login_btn)).getText().toString());
        assertTrue(qq.isShown());

        qq.performClick();
        awaitEvent("login QQ player");
        // After a successful login the chooser's button is gone from the activity's views.
        assertNull(activity.findViewById(R.id.qq_login_btn));
        User user = sdk.getCurrentUser();
        assertNotNull(server.getOpenId(user.getId()));
        // The user's IP matches the host in the server URL.
        assertEquals("127.0.0.1", user.getIp());
    }

    @Test
    public void loginFailuresReachObserversWithTheirCodes() throws Exception {
        // Calling the SDK's own UserListener directly feeds in each login result without a real
        // sign-in.
        UserListener listener = ysdk("sUserListener");
        UserLoginRet notInstalled = new UserLoginRet();
        // A result with flag 1004 reaches observers as -13.
        notInstalled.flag = 1004;
        listener.OnLoginNotify(notInstalled);
        awaitEvent("loginFailed -13");

        // A result with open_id and platform but no token reaches observers as -9 and leaves no
        // current user.
        UserLoginRet noToken = new UserLoginRet();
        noToken.open_id = "A1";
        noToken.platform = ePlatform.QQ.val();
        listener.OnLoginNotify(noToken);
        awaitEvent("loginFailed -9");
        assertNull(sdk.getCurrentUser());

        // A null activity fails with -1.
        sdk.startLogin(null, null);
        awaitEvent("loginFailed -1");
    }

    @Test
    public void quitLoginClearsTheUserAndFailsWhenNobodyIsIn() throws Exception {
        login(LoginConfig.LoginType.TYPE_WECHAT);
        // Quitting clears the current user, while getLastUser still returns the signed-out user.
        sdk.quitLogin(activity, null);
        awaitEvent("quit");
        assertNull(sdk.getCurrentUser());
        assertEquals("WeChat player", sdk.getLastUser().getUserName());

        // With nobody signed in, a second quit fails with -1.
        sdk.quitLogin(activity, null);
        awaitEvent("quitFailed -1");
    }

    @Test
    public void payWithEnoughBalanceIsReported() throws Exception {
        String openId = login(LoginConfig.LoginType.TYPE_QQ);
        // Balance 100 minus the request's cost of 60 leaves 40, and the server records bill-1
        // against this openid.
        server.setBalance(openId, 100);
        sdk.startPay(activity, request("bill-1"), null);
        awaitEvent("pay bill-1");
        assertEquals(openId, server.getPayment("bill-1"));
        assertEquals(40, server.getBalance(openId));
    }

    @Test
    public void payWithTooLittleBalanceIsUnpaidByTheBillingStandIn() throws Exception {
        // Paying before any login fails with -1.
        sdk.startPay(activity, request("bill-0"), null);
        awaitEvent("payFailed -1");

        String openId = login(LoginConfig.LoginType.TYPE_QQ);
        // 20 is below the 60 needed, so the pay fails with -20 and no payment is recorded.
        server.setBalance(openId, 20);
        sdk.startPay(activity, request("bill-2"), null);
        awaitEvent("payFailed -20");
        assertNull(server.getPayment("bill-2"));
    }

    @Test
    public void payWithAppliedOrderIdKeepsTheRequestsFields() throws Exception {
        String openId = login(LoginConfig.LoginType.TYPE_QQ);
        // 60 is exactly the cost of price 600 at rate 10.
        server.setBalance(openId, 60);
        // item_id_serial 4294967296 exceeds the int range; the expected JSON below shows it
        // unchanged.
        PayRequest request = PayRequest.fromJSON("{\"price\":600,\"exchange_rate\":10,\"extension\":\"x\","
                + "\"item_id_serial\":4294967296,\"internal_item_id\":\"gem60\",\"coin_icon_path\":\"gem.png\"}");
        List<PayRequest> paid = new ArrayList<>();
        // Observers are held weakly, so this one stays in a local that is used again at the end.
        UniSDKObserver payObserver = new UniSDKObserver() {
            @Override protected void onPaySuccess(PayRequest request) { paid.add(request); }
        };
        sdk.addObserver(payObserver);
        // The server issues the order id, here order-1, and the request passed to onPaySuccess
        // must carry it with every field parsed above.
        sdk.startPayWithApplyingOrderId(activity, request, null);
        awaitEvent("pay order-1");
        await(() -> !paid.isEmpty());
        assertEquals(openId, server.getPayment("order-1"));
        // The expected output puts order_id first and keeps every original field, including
        // internal_item_id and coin_icon_path.
        assertEquals("{\"order_id\":\"order-1\",\"price\":600,\"exchange_rate\":10,\"item_id_serial\":4294967296,"
                + "\"coin_icon_path\":\"gem.png\",\"extension\":\"x\",\"internal_item_id\":\"gem60\"}", paid.get(0).toJSON().toString());
        sdk.removeObserver(payObserver);
    }

    @Test
    public void anUnreportedPaymentIsStoredAndResentAfterLogin() throws Exception {
        String openId = login(LoginConfig.LoginType.TYPE_QQ);
        // Billing that returns a blank PayRet makes the pay fail with -1, while the pay message
        // stays in the local store.
        YSDKApi.billing = saveValue -> new PayRet();
        sdk.startPay(activity, request("bill-3"), null);
        awaitEvent("payFailed -1");
        // Opens the database under the name the proxy uses, so the bill-3 row can be read; that
        // row holds the payer's openid.
        YYBPayMsgSQLiteHelper db = new YYBPayMsgSQLiteHelper(activity, "yyb_paymsg_db", null, 1);
        assertEquals(openId, db.queryPayMsgByOrderID("bill-3").get("openid"));

        server.setBalance(openId, 60);
        // A second login resends stored messages; the test waits until the table is empty, then
        // checks that the server has the payment.
        login(LoginConfig.LoginType.TYPE_QQ);
        await(() -> db.queryCount() == 0);
        assertEquals(openId, server.getPayment("bill-3"));
    }

    @Test
    public void screenshotRequestHandsTheGamesFileToYsdkAsBitmap() throws Exception {
        screenshot = new File(activity.getFilesDir(), "shot.png");
        writeScreenshot(32, 24);
        // With synchronous delivery on the current thread, the first capture is answered without
        // turning a looper.
        observer.setType(UniSDKObserver.TYPE_CURRENT_THREAD_SYNC);
        IScreenImageCapturer capturer = ysdk("sScreenCapturer");
        // caputureImage gets the path from onScreenCapture and decodes that file, so the bitmap
        // has the 32 by 24 size that was written.
        Bitmap bitmap = capturer.caputureImage();
        assertEquals(32, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());

        // The next request waits for its own answer, which the game gives later on its thread.
        writeScreenshot(120, 30);
        HandlerThread game = new HandlerThread("game");
        game.start();
        observer.setHandler(new Handler(game.getLooper()));
        // Keeps the game thread busy for 300 ms, so the observer's answer to the next capture is
        // delayed.
        new Handler(game.getLooper()).post(() -> LockSupport.parkNanos(300_000_000L));
        assertEquals(120, capturer.caputureImage().getWidth());
        game.quit();
    }

    /**
     * Writes a blank ARGB bitmap of the given size to the screenshot file as PNG, overwriting any
     * earlier one.
     */
    private void writeScreenshot(int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void loadingDialogShowsItsTextAndSpins() {
        LoadingDialog dialog = new LoadingDialog(activity).setText(R.string.lilith_uni_yingyongbao_loading);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Logging in…", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The spinner's drawable must be running while the dialog is shown and stopped after
        // dismiss.
        assertTrue(((Animatable) ((ImageView) dialog.findViewById(R.id.loading)).getDrawable()).isRunning());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!((Animatable) ((ImageView) dialog.findViewById(R.id.loading)).getDrawable()).isRunning());
    }
}
