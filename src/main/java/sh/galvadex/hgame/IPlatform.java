/*
 * Base class of the flavor's Platform, created once by reflection and shared for the whole
 * process. initApp copies string resources into static fields the game reads, and setActivity
 * supplies the activity that releadGame and exitGame act on, so both must run before those are
 * used. sendMessage may be called from any thread: it posts what and a Bundle to a main-looper
 * Handler. onMessage then unpacks the Bundle's strings and chooses the abstract method to call by
 * what. The lifecycle hooks do nothing unless the flavor overrides them.
 */
package sh.galvadex.hgame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import com.galvadex.hgame.gp.BuildConfig;
import com.galvadex.hgame.gp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import sdk.ICrashReporter;
import sh.galvadex.hgame.tools.AutoR;

/**
 * Base of the flavor's Platform: holds the game activity, the app fields the game reads through
 * IJavaInterface, and turns the game's sendMessage calls into Platform calls on the main thread.
 */
public abstract class IPlatform {
    private static final String TAG = "IPlatform";

    /**
     * The what numbers of IJavaInterface.sendMessage, shared with the game's native side. The
     * strings of a message arrive as msg1..msgN; a Bundle-taking call gets the whole Bundle.
     */
    public static final int MSG_LOGIN = 1;
    public static final int MSG_PAY = 2;                    // msg1 payId, msg2 extraInfo
    public static final int MSG_THIRD_PARTY_PAY = 3;        // msg1 JSON
    public static final int MSG_THIRD_PARTY_CHARGE = 4;
    public static final int MSG_SHOW_FAQ = 5;
    public static final int MSG_SHOW_CONVERSATION = 6;
    public static final int MSG_SHOW_TERMS = 7;
    public static final int MSG_SWITCH_OR_LINK = 8;
    public static final int MSG_GET_DEVICE_INFO = 9;
    public static final int MSG_REPORT_REVENUE = 10;        // msg1 event, msg2 payId, msg3 payment type, msg4 revenue
    public static final int MSG_REPORT = 11;                // msg1 name, msg2 data, msg3.. payloads
    public static final int MSG_REPORT_IMMEDIATE = 12;      // msg1 event, msg2.. payloads
    public static final int MSG_SET_CONVERSATION_EXTRA = 13;
    public static final int MSG_QUERY_SKU = 14;             // msg1.. sku ids
    public static final int MSG_CONSUME_GOODS = 15;         // msg1 purchase tokens, msg2 order ids, comma separated
    public static final int MSG_QUERY_CHANNEL_CASH = 16;
    public static final int MSG_SHARE_TO_FRIEND = 17;       // msg1 image path
    public static final int MSG_SHARE_TO_WECHAT = 18;
    public static final int MSG_SHARE_TO_QQ = 19;
    public static final int MSG_GEN_SHARE_QR_CODE = 20;
    public static final int MSG_BIND_LOGIN_TYPE = 21;       // msg1 login type
    public static final int MSG_ID_CERTIFICATION = 22;

    public static String mWebAppMode;
    public static String mVersionName = BuildConfig.VERSION_NAME;
    public static String mPlatformName;
    public static String mRegionDir;
    public static String mChannelName;
    public static String mFlavorChannel = BuildConfig.FLAVOR;
    public static String mFlavorSDKName;
    /**
     * Holds the text "True" or "False", the same spelling PermissionUtil sends to the game for
     * booleans.
     */
    public static String mDebugSwitch = BuildConfig.DEBUG ? "True" : "False";
    public static String mObbMode;
    public static String mRevMode;

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static IPlatform sInstance;

    protected Activity mActivity;

    /**
     * Bound to the main looper, so every dispatch to the abstract methods runs on the UI thread,
     * in the order the messages were posted, whichever thread called sendMessage.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what, msg.getData());
        }
    };

    /**
     * The flavor's Platform is found by name, as IJavaInterface finds JavaInterface.
     */
    public static IPlatform getInstance() {
        if (sInstance == null) {
            try {
                // The class needs a public no-argument constructor; a missing class, an
                // inaccessible constructor or a failed cast all end up as the
                // IllegalStateException below.
                sInstance = (IPlatform) Class.forName("sh.galvadex.hgame.platform.Platform").newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no class:sh.galvadex.hgame.platform.Platform", e);
            }
        }
        return sInstance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void initApp(Application app) {
        // AutoR keeps the application context from here on, so its lookups work only after this
        // call.
        AutoR.init(app);
        mWebAppMode = app.getString(R.string.hgame_web_app_mode);
        mPlatformName = app.getString(R.string.hgame_platform_name);
        mRegionDir = app.getString(R.string.hgame_region_dir);
        mChannelName = app.getString(R.string.hgame_channel_name);
        mFlavorSDKName = app.getString(R.string.hgame_flavor_sdk_name);
        mObbMode = app.getString(R.string.hgame_obb_mode);
        mRevMode = app.getString(R.string.hgame_rev_mode);
    }

    public void sendMessage(int what) {
        // An empty Bundle has no "count", so onMessage builds no strings; a handler that reads
        // msgs[0] then fails with an index error, which is caught and logged.
        sendMessage(what, new Bundle());
    }

    public void sendMessage(int what, Bundle data) {
        Message msg = mHandler.obtainMessage(what);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private void onMessage(int what, Bundle data) {
        // The Bundle carries "count" and the strings "msg1" to "msgN"; a missing count reads as 0
        // and a missing msgN as null. For example, count 2 with msg1 "p1" and msg2 "x" gives
        // {"p1", "x"}.
        String[] msgs = new String[data.getInt("count")];
        for (int i = 0; i < msgs.length; i++) {
            msgs[i] = data.getString("msg" + (i + 1));
        }
        Log.d(TAG, "message " + what + " with " + msgs.length + " strings");
        try {
            switch (what) {
                case MSG_LOGIN: login(); break;
                // When only one string is sent, the extra info is passed as an empty string.
                case MSG_PAY: pay(msgs[0], msgs.length > 1 ? msgs[1] : ""); break;
                case MSG_THIRD_PARTY_PAY: thirdPartyPay(new JSONObject(msgs[0])); break;
                case MSG_THIRD_PARTY_CHARGE: callThirdPartyCharge(); break;
                case MSG_SHOW_FAQ: showFaq(data); break;
                case MSG_SHOW_CONVERSATION: showConversation(data); break;
                case MSG_SHOW_TERMS: showTerms(); break;
                case MSG_SWITCH_OR_LINK: switchOrLink(); break;
                case MSG_GET_DEVICE_INFO: getDeviceInfo(); break;
                case MSG_REPORT_REVENUE:
                    // The fourth string is parsed as a double, so "9.99" gives 9.99, and a
                    // non-number ends in the caught NumberFormatException; no payloads are passed.
                    reportRevenue(msgs[0], msgs[1], msgs[2], Double.parseDouble(msgs[3])); break;
                // Everything after the name and data becomes payload: {"n", "d", "a", "b"} gives
                // payloads {"a", "b"}.
                case MSG_REPORT: report(msgs[0], msgs[1], rest(msgs, 2)); break;
                case MSG_REPORT_IMMEDIATE: reportToLilithImmediate(msgs[0], rest(msgs, 1)); break;
                case MSG_SET_CONVERSATION_EXTRA: setConversationExtraInfo(data); break;
                case MSG_QUERY_SKU: querySku(msgs); break;
                // Each list is split on commas by itself, so "t1,t2" gives {"t1", "t2"}; the two
                // arrays are passed as split, and their lengths can differ.
                case MSG_CONSUME_GOODS: onConsumeGoods(msgs[0].split(","), msgs[1].split(",")); break;
                case MSG_QUERY_CHANNEL_CASH: queryChannelCash(); break;
                case MSG_SHARE_TO_FRIEND: shareToFriend(data); break;
                case MSG_SHARE_TO_WECHAT: shareToWechat(data); break;
                case MSG_SHARE_TO_QQ: shareToQQ(data); break;
                case MSG_GEN_SHARE_QR_CODE: genShareQRCode(data); break;
                case MSG_BIND_LOGIN_TYPE: bindLoginType(msgs[0]); break;
                case MSG_ID_CERTIFICATION: startIdCertification(); break;
                default: Log.w(TAG, "unknown message " + what);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException | JSONException e) {
            // Only these three exception types are caught and logged here; any other exception
            // thrown by a handler leaves handleMessage.
            Log.e(TAG, "bad message " + what, e);
        }
    }

    /**
     * Callers read msgs[from - 1] first, so msgs.length is at least from here; a length of 4 with
     * from 2 copies elements 2 and 3.
     */
    private static String[] rest(String[] msgs, int from) {
        String[] rest = new String[Math.max(0, msgs.length - from)];
        System.arraycopy(msgs, from, rest, 0, rest.length);
        return rest;
    }

    public static Map<String, String> getUriQueryParams(Uri uri) {
        // A LinkedHashMap keeps the names in the order the query first lists them.
        Map<String, String> params = new LinkedHashMap<>();
        // Opaque URIs, such as one with the mailto: scheme, have no query parameters, so they give
        // an empty map.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // For a name that appears more than once, only its first value is kept.
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /**
     * Starts the game anew in a fresh task and ends this process.
     */
    public void releadGame() {
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
        // The two flags start the launch activity in a new task and clear the old task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        // The process is killed straight after, so no static field and no sInstance carries over
        // into the game started by the intent above.
        exitGame();
    }

    public void exitGame() {
        mActivity.finish();
        Process.killProcess(Process.myPid());
    }

    public void setBuglyUid(String uid) {
        // Only adds a line to the crash reporter's log: uid "42" is logged as "uid:42".
        ICrashReporter.reportLog("uid:" + uid);
    }

    /**
     * Implemented by the flavor; all of these except getSdkDebugSwitch and onApplicationTerminate
     * are called from onMessage on the main thread.
     */
    public abstract void login();
    public abstract void pay(String payId, String extraInfo);
    public abstract void thirdPartyPay(JSONObject jo);
    public abstract void callThirdPartyCharge();
    public abstract void showFaq(Bundle args);
    public abstract void showConversation(Bundle args);
    public abstract void showTerms();
    public abstract void switchOrLink();
    public abstract void getDeviceInfo();
    public abstract void reportRevenue(String eventName, String payId, String paymentType, double revenue, String... payloads);
    public abstract void report(String name, String data, String... payload);
    public abstract void reportToLilithImmediate(String eventName, String... payloads);
    public abstract void setConversationExtraInfo(Bundle args);
    public abstract void querySku(String[] skuList);
    public abstract void onConsumeGoods(String[] purchaseTokens, String[] orderIds);
    public abstract void queryChannelCash();
    public abstract void shareToFriend(Bundle args);
    public abstract void shareToWechat(Bundle args);
    public abstract void shareToQQ(Bundle args);
    public abstract void genShareQRCode(Bundle args);
    public abstract boolean getSdkDebugSwitch();
    public abstract void bindLoginType(String loginType);
    public abstract void onApplicationTerminate();
    public abstract void startIdCertification();

    /**
     * AppActivity calls each of these hooks after its superclass's callback, except onKeyUp, which
     * runs before it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
