// Stand-in for Tencent YSDK (the app store's sign-in and billing service, not served). Login signs
// the player in on the chosen platform at once, under an open id kept per platform; recharge
// answers unpaid (the player cancelled): only a test may put a paying Billing in its place.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {

    /** Charges a recharge of saveValue game coins and tells how it went. */
    public interface Billing {
        PayRet recharge(String saveValue);
    }

    /** The player cancels every recharge: ret 1, flag 4001 (cancelled). */
    public static Billing billing = new Billing() {
        @Override
        public PayRet recharge(String saveValue) {
            PayRet ret = new PayRet();
            ret.ret = 1;
            ret.payState = 1;
            ret.flag = 4001;
            return ret;
        }
    };

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<ePlatform, String> sOpenIds = new EnumMap<>(ePlatform.class);
    private static UserListener sUserListener;
    private static IScreenImageCapturer sScreenCapturer;
    private static ePlatform sPlatform;
    private static String sPfKey;

    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        sScreenCapturer = capturer;
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    /** The platform the player signed in on, or null when signed out. */
    public static String getPf() {
        return sPlatform == null ? null : "ysdk_" + sPlatform.name().toLowerCase();
    }

    public static String getPfKey() {
        return sPfKey;
    }

    /** Signs the player in on the platform and answers the user listener on the main thread. */
    public static void login(final ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        synchronized (sOpenIds) {
            if (!sOpenIds.containsKey(platform)) {
                sOpenIds.put(platform, UUID.randomUUID().toString().replace("-", "").toUpperCase());
            }
            ret.open_id = sOpenIds.get(platform);
        }
        ret.flag = 0;
        ret.platform = platform.val();
        ret.nick_name = (platform == ePlatform.QQ ? "QQ" : "WeChat") + " player";
        ret.access_token = UUID.randomUUID().toString();
        ret.pay_token = UUID.randomUUID().toString();
        sPlatform = platform;
        sPfKey = UUID.randomUUID().toString();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sUserListener != null) {
                    sUserListener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        sPlatform = null;
        sPfKey = null;
    }

    /** Recharges saveValue game coins through billing and answers the listener on the main thread. */
    public static void recharge(String zoneId, final String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, final PayListener listener) {
        final PayRet ret = sPlatform == null ? loginInvalid() : billing.recharge(saveValue);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static PayRet loginInvalid() {
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = 3100;
        return ret;
    }
}
