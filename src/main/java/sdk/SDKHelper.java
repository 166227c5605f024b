/*
 * Static glue that the game calls. initApp has to run first: it stores the application, builds the
 * UniSDK proxy, registers the one shared observer and starts the push and local-notification
 * helpers. Lifecycle forwards pass the activity that IPlatform currently holds. Report calls merge
 * the data stored by setExtraData with each call's own fields and send the result as a UniSDK
 * custom event. The observer turns the SDK's login, pay and logout results into callbacks to the
 * game.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galnotra.uni.sdk.Constants;
import com.galnotra.uni.sdk.UniSDK;
import com.galnotra.uni.sdk.Utils;
import com.galnotra.uni.sdk.model.LLHProductDetail;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.User;
import com.galnotra.uni.sdk.observer.UniSDKObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.JPush.JPushMessage;
import sdk.JPush.LocalNotification;
import sh.galvadex.hgame.IJavaInterface;
import sh.galvadex.hgame.IPlatform;

/**
 * The Platform's bridge to this channel's SDK (UniSDK). Results reach the game through
 * IJavaInterface.nativeMsgCallback(event, ...): the event is the call's name ("login", "pay",
 * "logout", "getDeviceInfo", "querySku"), msg1 "success" or "failed", then the result (user or
 * order JSON) or the error code and message. A call that this channel does not offer answers
 * (its name, "unavailable").
 */
public class SDKHelper {
    private static final String TAG = "SDKHelper";

    /**
     * Set by initApp. Before that, getSdkDebugSwitch reads no meta-data and returns false.
     */
    private static Application sApp;
    /**
     * Accumulates across setExtraData calls, with a later value replacing an earlier one for the
     * same key; every report gets a copy.
     */
    private static final Map<String, Object> sExtraData = new HashMap<>();

    /**
     * The single observer, registered in initApp. It reports each result under the event name of
     * the call that caused it.
     */
    private static final UniSDKObserver sObserver = new UniSDKObserver() {
        @Override
        protected void onLoginSuccess(User user) {
            // The user's JSON goes in the third argument, after "success".
            callback("login", "success", user.toJSONObject().toString());
        }

        @Override
        protected void onLoginFailed(int errcode, String errmsg) {
            // The error code is sent as text, followed by the message.
            callback("login", "failed", String.valueOf(errcode), errmsg);
        }

        @Override
        protected void onPaySuccess(PayRequest request) {
            callback("pay", "success", request.toJSON().toString());
        }

        @Override
        protected void onPayFailed(int errcode, String errmsg) {
            callback("pay", "failed", String.valueOf(errcode), errmsg);
        }

        @Override
        protected void onQuit() {
            // A logout carries no data, so the remaining slots become empty strings.
            callback("logout", "success");
        }

        @Override
        protected void onQuitFailed(int errcode, String errmsg) {
            callback("logout", "failed", String.valueOf(errcode), errmsg);
        }
    };

    /**
     * Always sends exactly four message strings: slots that are missing or null become "", and
     * anything after the fourth is dropped. For example callback("login", "failed", "1001", null)
     * sends ("login", "failed", "1001", "", "").
     */
    private static void callback(String event, String... msgs) {
        String[] m = new String[4];
        for (int i = 0; i < m.length; i++) {
            m[i] = i < msgs.length && msgs[i] != null ? msgs[i] : "";
        }
        IJavaInterface.nativeMsgCallback(event, m[0], m[1], m[2], m[3]);
    }

    /**
     * The log line names the channel. The game gets the call's name and "unavailable", with no
     * error code.
     */
    private static void unavailable(String call) {
        Log.w(TAG, call + " is not offered by channel " + UniSDK.getInstance().getType().getName());
        IJavaInterface.nativeMsgCallback(call, "unavailable");
    }

    /**
     * Each lifecycle forward and report uses whatever activity IPlatform holds at the moment of
     * the call.
     */
    private static Activity activity() {
        return IPlatform.getInstance().getActivity();
    }

    /**
     * Works on a copy, so per-report keys never enter sExtraData. The payloads become a list under
     * "payloads"; for example ("a", "b") becomes payloads=[a, b] next to the stored extra data.
     */
    private static Map<String, Object> extras(String... payloads) {
        Map<String, Object> extras = new HashMap<>(sExtraData);
        extras.put("payloads", Arrays.asList(payloads));
        return extras;
    }

    private static void reportEvent(String name, Map<String, Object> extras) {
        Log.d(TAG, "report " + name + " " + extras);
        // Sent with no GameInfo; what happens with the event is up to the proxy, and
        // BaseUniProxy's default does nothing.
        UniSDK.getInstance().reportCustomEvent(activity(), name, null, extras);
    }

    public static void initApp(Application app) {
        sApp = app;
        // Has to come first, because onApplicationCreate and addObserver forward to the proxy that
        // this call creates.
        UniSDK.getInstance().attachBaseContext(app);
        UniSDK.getInstance().onApplicationCreate(app);
        // Added only once the proxy exists; results the proxy sends before this are not heard.
        UniSDK.getInstance().addObserver(sObserver);
        JPushMessage.getInstance().init(app);
        LocalNotification.getInstance().init(app);
    }

    public static void login(Activity activity) {
        UniSDK.getInstance().startLogin(activity, null);
    }

    /**
     * extraInfo is either the order's JSON (PayRequest.fromJSON's keys: price, exchange_rate,
     * item_name, ...) or a plain string, which goes with the order as its extension.
     */
    public static void pay(Activity activity, String payId, String extraInfo) {
        // When fromJSON gives null, the whole extraInfo string goes with the order as its
        // extension instead.
        PayRequest order = PayRequest.fromJSON(extraInfo);
        PayRequest.Builder builder = order != null ? order.copyToBuilder() : new PayRequest.Builder().setExtension(extraInfo);
        // payId becomes the item id, replacing any item id in the JSON. No UIConfig is passed.
        UniSDK.getInstance().startPayWithApplyingOrderId(activity, builder.setItemId(payId).build(), null);
    }

    public static void thirdPartyPay(Activity activity, JSONObject jo) {
        unavailable("thirdPartyPay");
    }

    public static void callThirdPartyCharge(Activity activity) {
        unavailable("callThirdPartyCharge");
    }

    public static void showFaq(Activity activity, Bundle args) {
        unavailable("showFaq");
    }

    public static void showConversation(Activity activity, Bundle args) {
        unavailable("showConversation");
    }

    public static void showTerms(Activity activity) {
        unavailable("showTerms");
    }

    public static void switchOrLink(Activity activity) {
        // Answers "unavailable" instead of calling switchAccount on a channel that does not offer
        // it.
        if (!UniSDK.getInstance().isSwitchAccountValid()) {
            unavailable("switchOrLink");
            return;
        }
        UniSDK.getInstance().switchAccount(activity, null);
    }

    public static void getDeviceInfo() {
        // A null device id reaches the game as "".
        callback("getDeviceInfo", "success", UniSDK.getInstance().getDeviceId());
    }

    public static void reportRevenue(String eventName, String payId, String paymentType, double revenue, String... payloads) {
        Map<String, Object> extras = extras(payloads);
        // These keys are put after the copy, so they replace stored extra data of the same name; a
        // stored "revenue" is replaced by this call's value.
        extras.put("pay_id", payId);
        extras.put("payment_type", paymentType);
        extras.put("revenue", revenue);
        reportEvent(eventName, extras);
    }

    public static void report(String name, String data, String... payload) {
        Map<String, Object> extras = extras(payload);
        // The raw data string goes under "data" next to the payloads.
        extras.put("data", data);
        reportEvent(name, extras);
    }

    public static void reportToLilithImmediate(String eventName, String... payloads) {
        reportEvent(eventName, extras(payloads));
    }

    public static void setConversationExtraInfo(Bundle args) {
        unavailable("setConversationExtraInfo");
    }

    public static void querySku(String[] skuList) {
        // The details are asked for synchronously. Null or empty means "unavailable", even when
        // the channel simply found none of the skus.
        List<LLHProductDetail> details = UniSDK.getInstance().huaweiAbroadGetDetails(Arrays.asList(skuList));
        if (details == null || details.isEmpty()) {
            unavailable("querySku");
            return;
        }
        JSONArray array = new JSONArray();
        for (LLHProductDetail detail : details) {
            // Each detail is added as its String.valueOf text, not as a JSON object.
            array.put(String.valueOf(detail));
        }
        callback("querySku", "success", array.toString());
    }

    public static void onConsumeGoods(String[] purchaseTokens, String[] orderIds) {
        unavailable("onConsumeGoods");
    }

    public static void queryChannelCash() {
        unavailable("queryChannelCash");
    }

    /** The Bundle's msg1 is the path of the image to share. */
    public static void shareToFriend(Bundle args) {
        // args must not be null. Its "msg1" holds the image path.
        UniSDK.getInstance().shareImageToThird(activity(), args.getString("msg1"));
    }

    public static void shareToWechat(Bundle args) {
        // The default share goes to other apps without choosing a target, so these entries behave
        // like shareToFriend.
        shareToFriend(args);
    }

    public static void shareToQQ(Bundle args) {
        shareToFriend(args);
    }

    public static void genShareQRCode(Bundle args) {
        unavailable("genShareQRCode");
    }

    public static boolean getSdkDebugSwitch() {
        // The same meta-data key that picks the debug server; any letter case of "true" counts.
        return "true".equalsIgnoreCase(Utils.getStringMetaValue(sApp, Constants.MetaConstants.KEY_LILITH_UNI_DEBUG));
    }

    public static void bindLoginType(String loginType) {
        unavailable("bindLoginType");
    }

    public static void onCreate(Bundle savedInstanceState) {
        // The activity comes from IPlatform, not from the caller.
        UniSDK.getInstance().onMainActivityCreate(activity(), savedInstanceState);
    }

    public static void onDestroy() {
        UniSDK.getInstance().onMainActivityDestroy(activity());
    }

    public static void onResume() {
        UniSDK.getInstance().onMainActivityResume(activity());
    }

    public static void onPause() {
        UniSDK.getInstance().onMainActivityPause(activity());
    }

    public static void onNewIntent(Intent intent) {
        UniSDK.getInstance().onMainActivityNewIntent(activity(), intent);
    }

    public static void onRestart() {
        UniSDK.getInstance().onMainActivityRestart(activity());
    }

    public static void onStart() {
        UniSDK.getInstance().onMainActivityStart(activity());
    }

    public static void onStop() {
        UniSDK.getInstance().onMainActivityStop(activity());
    }

    /** UniSDK takes no key events. */
    public static void onKeyUp(int keyCode, KeyEvent event) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needed to finish the permission request that BaseUniProxy.checkPermissions starts.
        UniSDK.getInstance().onMainActivityRequestPermissionsResult(activity(), requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UniSDK.getInstance().onMainActivityResult(activity(), requestCode, resultCode, data);
    }

    public static void onApplicationTerminate() {
        // Uses the application stored by initApp.
        UniSDK.getInstance().onApplicationTerminate(sApp);
    }

    public static void startIdCertification() {
        if (!UniSDK.getInstance().isSetAuthenticationInfoValid()) {
            // Answers "unavailable" when the channel does not support identity verification.
            unavailable("startIdCertification");
            return;
        }
        UniSDK.getInstance().startAuthenticationInfo(activity());
    }

    /** The game's extra data (all strings) goes with every later report. */
    public static void setExtraData(Bundle bundle) {
        // Bundle.getString gives null for a value that is not a String, so such keys are stored as
        // null. Nothing ever removes a key.
        for (String key : bundle.keySet()) {
            sExtraData.put(key, bundle.getString(key));
        }
    }
}
