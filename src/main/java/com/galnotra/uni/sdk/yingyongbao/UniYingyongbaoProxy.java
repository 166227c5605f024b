/*
 * Adapts the game's uni SDK calls to the YSDK library for the Yingyongbao channel, reporting
 * outcomes to observers through mObservable as Object arrays whose first element names the event.
 * Activity lifecycle calls are forwarded to YSDKApi, and onMainActivityCreate has to run first
 * because it installs the login listener, the screen capturer and the SQLite helper that later
 * calls use. Login goes through YSDK and then a server auth request; its success stores the open
 * id and key that payment requests and resend timers carry. Payments read a server balance,
 * recharge any shortfall through YSDK and report to /yyb_pay, saving failed reports in SQLite so
 * they are resent after a later login.
 */
package com.galnotra.uni.sdk.yingyongbao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galnotra.uni.sdk.BaseUniProxy;
import com.galnotra.uni.sdk.Constants.ErrorConstants;
import com.galnotra.uni.sdk.Constants.NotifyConstants;
import com.galnotra.uni.sdk.EventType;
import com.galnotra.uni.sdk.SDKType;
import com.galnotra.uni.sdk.Utils;
import com.galnotra.uni.sdk.model.GameInfo;
import com.galnotra.uni.sdk.model.LoginConfig;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.UIConfig;
import com.galnotra.uni.sdk.observer.UniSDKObserver;
import com.galnotra.uni.sdk.yingyongbao.database.YYBPayMsgSQLiteHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for the Yingyongbao channel; its login state lives in hasLogin, oldPlat, mOpenkey and
 * mOpen_id, which are filled only by OnLoginNotify and read by startLogin, startPay and the resend
 * code.
 */
public class UniYingyongbaoProxy extends BaseUniProxy {

    private String TAG = "UniSDK";
    /**
     * Failure counter for one resend pass; payRequestTimerTask replaces it on each call, and every
     * timer of that pass adds to the same instance.
     */
    private TimerTaskCounts mTimerTaskCounts;
    /**
     * Platform of the last successful YSDK login; startLogin reuses it when no platform is given,
     * and quitLogin leaves it set.
     */
    private ePlatform oldPlat;
    private String mPfkey;
    /**
     * Key sent as "openkey": the pay token after a QQ login, the access token after a WX login,
     * unchanged for other platforms.
     */
    private String mOpenkey;
    /**
     * Open id of the current login; it is sent as "openid" and chooses which saved payment records
     * get resent.
     */
    private String mOpen_id;
    /**
     * Created in onMainActivityCreate, so payment and resend code run before it would meet a null
     * helper.
     */
    private YYBPayMsgSQLiteHelper mYYBPayMsgSQLiteHelper;
    private String mOfferid;
    private String mPf;
    /**
     * Written by reportGameInfo and not read anywhere in this class.
     */
    private GameInfo mCurrentGameInfo;
    private boolean hasLogin;// 本次登录是否已登录成功过（是否调用过YSDKApi.login成功过）

    private YingyongbaoLoginDialog mDialog;

    /**
     * The old dialog is dismissed on the calling thread, but the new one is built and shown on the
     * UI thread, so mDialog points at the old instance until that Runnable runs.
     */
    private void showYingyongbaoLoginDialog(final Activity activity, final LoginConfig config) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDismiss();
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new YingyongbaoLoginDialog(activity, config);
                mDialog.onShow();
            }
        });
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already hidden, so it can
     * be called after every login result.
     */
    private void dismissYingyongbaoLoginDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDismiss();
        }
    }

    @Override
    public SDKType getType() {
        return SDKType.TYPE_YINGYONGBAO;
    }

    @Override
    public void onMainActivityCreate(final Activity activity, Bundle savedInstanceState) {
        // 在activity的onCreate函数里面调用
        YSDKApi.onCreate(activity);// 游戏启动初始化
        // Handles the launch Intent once here; later Intents arrive through
        // onMainActivityNewIntent.
        YSDKApi.handleIntent(activity.getIntent());// 处理启动时的Intent

        // Each new main activity starts with no login, so startLogin shows the platform dialog
        // until a login succeeds.
        hasLogin = false;

        // Adds no extra crash message (null) and an empty byte array as extra crash data.
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                return null;
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[0];
            }
        });

        // Database name and version 1 are passed to the helper; the stored table belongs to
        // YYBPayMsgSQLiteHelper.
        mYYBPayMsgSQLiteHelper = new YYBPayMsgSQLiteHelper(activity.getApplicationContext(), "yyb_paymsg_db", null, 1);

        // Offer id read from application meta-data; it goes into every payment and resend request
        // as "offerid".
        mOfferid = Utils.getStringMetaValue(getApplication(), "lilith_uni_yingyongbao_offer_id");

        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            // Shared between the capture thread and the resolver; reads and writes happen under
            // mLock, apart from the flag reset at the top of resolve.
            private Bitmap imageBitmap = null;
            private final Lock mLock = new ReentrantLock();
            private final Condition mCondition = mLock.newCondition();
            private boolean mAlreadyGetBitmap = false;

            @Override
            public Bitmap caputureImage() {
                // Asks the game, through event 8, for a screenshot file path. The resolver decodes
                // it and wakes the waiting capture call. Each request starts without a bitmap.
                mLock.lock();
                mAlreadyGetBitmap = false;
                imageBitmap = null;
                mLock.unlock();
                mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_REQUIRE_SCREEN_CAP, new UniSDKObserver.Resolver<String>() {
                    @Override
                    public void resolve(String... obj) {
                        // If the game resolves synchronously inside notifyObservers, the flag is
                        // already true when the capture thread takes the lock, so it skips the
                        // wait and returns at once.
                        mAlreadyGetBitmap = false;
                        mLock.lock();
                        try {
                            // A null result returns without signalling. The capture thread then
                            // waits the full 5 seconds and returns null.
                            if (obj == null) {
                                return;
                            }

                            String path = obj[0];
                            // Decoding happens while the lock is held, so the capture thread
                            // cannot return before imageBitmap is set.
                            imageBitmap = getBitmapFromPath(path);
                            mAlreadyGetBitmap = true;
                            mCondition.signalAll();
                        } finally {
                            mLock.unlock();
                        }
                    }
                }});

                // 等待游戏提供截图，最多等待5秒
                mLock.lock();
                try {
                    // Returns on signal or after 5 seconds; a timeout yields null.
                    if (!mAlreadyGetBitmap) {
                        mCondition.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mLock.unlock();
                }

                // Holds the decoded bitmap, or null when the path was missing, decoding failed, or
                // nothing arrived in time.
                return imageBitmap;
            }
        });

        // 设置登录回调并处理
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
            }

            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                // A null result is reported as an unknown error, and the login dialog stays as it
                // is.
                if (userLoginRet == null) {
                    mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, ErrorConstants.ERR_UNKNOWN, null});
                    return;
                }

                switch (userLoginRet.flag) {
                    case 0:
                        // Set before server auth, so startLogin with no platform retries YSDK with
                        // oldPlat even while that auth is still pending.
                        hasLogin = true;

                        HashMap<String, String> addition = new HashMap<>();
                        // The platform picks the token kept in mOpenkey; for example a WX login
                        // stores the access token and tags the auth request with "wechat".
                        oldPlat = ePlatform.getEnum(userLoginRet.platform);
                        switch (oldPlat) {
                            case QQ:
                                addition.put("yingyongbao_ext", "qq");
                                mOpenkey = userLoginRet.getPayToken();
                                break;
                            case WX:
                                addition.put("yingyongbao_ext", "wechat");
                                mOpenkey = userLoginRet.getAccessToken();
                                break;
                            default:
                                break;
                        }
                        mOpen_id = userLoginRet.open_id;

                        Bundle extras = new Bundle();
                        extras.putString("name", userLoginRet.nick_name);

                        // The dialog is dismissed as soon as YSDK succeeds, before the server auth
                        // result is known.
                        onLoginFinished();

                        // The server checks the open id and access token; the auth result, not the
                        // YSDK flag, decides the login event sent to observers.
                        postLilithAuthRequest(userLoginRet.open_id, userLoginRet.getAccessToken(),
                                addition, extras, new LilithRequestListener() {
                                    @Override
                                    protected void onSuccess(JSONObject object, Bundle extras) {
                                        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, true, mCurrentUser.copy()});

                                        // Runs only after a successful server auth, on every
                                        // login, as does the resend of unreported payments.
                                        payForUserLost();
                                        payRequestTimerTask();
                                    }

                                    @Override
                                    protected void onFail(int errCode, String msg, Bundle extras) {
                                        // Clearing hasLogin means the next startLogin without a
                                        // platform shows the dialog again instead of reusing
                                        // oldPlat.
                                        hasLogin = false;

                                        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, errCode, msg});
                                    }
                                });
                        break;
                    // These flags are all reported as a user cancel; flag 1003 maps to a network
                    // error, 1004 and 2000 to a missing app, 1005 and 2001 to an app that needs
                    // updating.
                    case 1001:
                    case 1002:
                    case 2002:
                    case 2003:
                    case 2004:
                        onLoginFinished();
                        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, ErrorConstants.ERR_LOGIN_USER_CANCELED, null});
                        break;
                    case 1003:
                        onLoginFinished();
                        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, ErrorConstants.ERR_NETWORK, null});
                        break;
                    case 1004:
                    case 2000:
                        onLoginFinished();
                        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, ErrorConstants.ERR_LOGIN_THIRD_PARTY_NOT_INSTALLED, null});
                        break;
                    case 1005:
                    case 2001:
                        onLoginFinished();
                        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, ErrorConstants.ERR_LOGIN_THIRD_PARTY_NEED_UPDATE, null});
                        break;
                    // Unlisted flags only close the dialog; observers get no login event for them.
                    default:
                        //登录失败
                        onLoginFinished();
                        break;
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
            }
        });
    }

    /**
     * Sends a /query request tagged yingyongbao_lost=login with the fresh pf and pfkey from YSDK
     * and the stored open id and key; the reply is only logged.
     */
    private void payForUserLost() {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(mAppId));
        map.put("pf", YSDKApi.getPf());
        map.put("pfkey", YSDKApi.getPfKey());
        map.put("openkey", mOpenkey);
        map.put("offerid", mOfferid);
        map.put("openid", mOpen_id);
        // A null type would send a null plat value instead of throwing.
        map.put("plat", getType() == null ? null : getType().getName());
        map.put("app_id", mAppId+"");
        map.put("yingyongbao_lost","login");
        postLilithRequest("/query", map, new Bundle(),
                new LilithRequestListener() {

                    @Override
                    protected void onSuccess(JSONObject object, Bundle extras) {
                        Log.i("UniSDKLog","payForUserLost=====Success");
                    }

                    @Override
                    protected void onFail(int errCode, String msg, Bundle extras) {
                        Log.i("UniSDKLog", "payForUserLost=====Faile");
                    }
                });
    }

    /**
     * Posts to the main looper so the dismissal runs on the UI thread whichever thread delivers
     * the login callback.
     */
    private void onLoginFinished() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                dismissYingyongbaoLoginDialog();
            }
        });

    }

    @Override
    public void onMainActivityStart(Activity activity) {
    }

    @Override
    public void onMainActivityResume(Activity activity) {
        YSDKApi.onResume(activity);
    }

    @Override
    public void onMainActivityPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @Override
    public void onMainActivityStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
        YSDKApi.onDestroy(activity);
    }

    @Override
    public void onMainActivityRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onMainActivityNewIntent(Activity activity, Intent intent) {
        // Intents that reach a running activity are passed to YSDK as at startup.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLogin(Activity activity, LoginConfig config) {

        // Without an activity no dialog can be shown, so the call fails at once with an unknown
        // error.
        if (activity == null) {
            mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_LOGIN, false, ErrorConstants.ERR_UNKNOWN, null});
            return;
        }
        // Stays null when config or its loginType is null or the type is neither QQ nor WeChat,
        // which sends the call into the fallback below.
        ePlatform plat = null;
        if (config != null && config.loginType != null) {
            switch (config.loginType) {
                case TYPE_QQ:
                    plat = ePlatform.QQ;
                    break;
                case TYPE_WECHAT:
                    plat = ePlatform.WX;
                    break;
                default:
                    plat = null;
                    break;
            }
        }

        // 未指定平台时：已登录过则沿用上次的平台，否则弹出平台选择框
        if (null == plat) {
            if (hasLogin) {
                // If a login succeeded but oldPlat is null, nothing is called and no login event
                // is sent.
                if (null != oldPlat) {
                    YSDKApi.login(oldPlat);
                }
            } else {
                showYingyongbaoLoginDialog(activity, config);
            }
        } else {
            YSDKApi.login(plat);
        }
    }

    @Override
    public void quitLogin(Activity activity, UIConfig config) {
        // Quitting while nobody is logged in is reported as a failed quit.
        if (activity == null || mCurrentUser == null) {
            mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_QUIT, false, ErrorConstants.ERR_UNKNOWN, null});
            return;
        }

        //调用登出方法
        YSDKApi.logout();
        // Clearing mCurrentUser makes later startPay calls fail at their guard until the next
        // login.
        mCurrentUser = null;
        hasLogin = false;
        mObservable.notifyObservers(new Object[]{NotifyConstants.TYPE_QUIT, true});
    }

    @Override
    public void exit(Activity activity, UIConfig config) {

    }

    @Override
    public boolean isSwitchAccountValid() {
        // Reports account switching as unsupported, which matches the empty switchAccount and exit
        // below.
        return false;
    }

    @Override
    public void switchAccount(Activity activity, LoginConfig config) {

    }

    @Override
    public boolean isExitValid() {
        return false;
    }

    @Override
    public void startPay(Activity activity, final PayRequest request, UIConfig config) {
        // Every payment result goes out as type 1, then a success flag and either the request or a
        // numeric code with null.
        if (activity == null || mCurrentUser == null || request == null) {
            mObservable.notifyObservers(new Object[]{1, false, -1, null});
            return;
        }

        // The query carries the same fields as the later /yyb_pay report, plus plat and app_id set
        // again.
        Map<String, String> map = putParamsIntoMap(request);
        map.put("plat", getType() == null ? null : getType().getName());
        map.put("app_id", mAppId+"");

        postLilithRequest("/query", map, new Bundle(), new LilithRequestListener() {
            @Override
            protected void onSuccess(JSONObject object, Bundle extras) {
                int paytime = 0;
                try {
                    // A reply without "amount" leaves paytime at 0, so the full price is
                    // recharged.
                    paytime = object.getInt("amount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("UniSDKLog","now in this paytime = "+paytime);
                // 本次购买所需的数量，已有数量不足时先充值差额
                int reChargeMsisdn = (int) (request.getExchangeRate()*request.getPrice()/100);

                // When the balance already covers the need, no recharge runs and the report goes
                // straight to /yyb_pay.
                if (paytime <reChargeMsisdn ) {
                    YSDKApi.recharge("1", String.valueOf(reChargeMsisdn - paytime), false,
                            request.getCoinIconData(), request.getExtension(), new PayListener() {
                                @Override
                                public void OnPayNotify(PayRet payRet) {
                                    if (payRet == null) {
                                        mObservable.notifyObservers(new Object[]{1, false, -1, null});
                                        return;
                                    }

                                    if (payRet.ret == 0) {
                                        Log.i("UniSDKLog", "YSDK pay Succ");

                                        // Only payState 0 goes on to the server report; state 1
                                        // and others end here with a failure event.
                                        switch (payRet.payState) {
                                            case 0:
                                                Map<String, String> payParams = putParamsIntoMap(request);
                                                // Parameters are rebuilt after the recharge, so pf
                                                // and pfkey are read from YSDK again at this point.
                                                postLilithRequest("/yyb_pay", payParams, null, new LilithRequestListener() {
                                                    @Override
                                                    protected void onSuccess(JSONObject object, Bundle extras) {
                                                        mObservable.notifyObservers(new Object[]{1, true, request});
                                                        Log.i(TAG, "payParams is success");
                                                    }

                                                    @Override
                                                    protected void onFail(int errCode, String msg, Bundle extras) {
                                                        // The failed report is kept with the order id so
                                                        // payRequestTimerTask can send it again after a
                                                        // later successful login.
                                                        mYYBPayMsgSQLiteHelper.insert(payParams.get("pf"), payParams.get("pfkey"), payParams.get("price"),
                                                                payParams.get("openkey"), payParams.get("offerid"), payParams.get("extra"),
                                                                payParams.get("openid"), null, request.getOrderId());
                                                        mObservable.notifyObservers(new Object[]{1, false, -1, null});
                                                    }
                                                });
                                                break;
                                            case 1:
                                                mObservable.notifyObservers(new Object[]{1, false, -20, null});
                                                break;

                                            default:
                                                // 其他状态 直接封装失败
                                                mObservable.notifyObservers(new Object[]{1, false, -1, null});
                                                break;
                                        }

                                    } else {
                                        // A failed recharge maps flag 3100 to -23 and 4001 to -20;
                                        // other flags give -1.
                                        switch (payRet.flag) {
                                            case 3100:
                                                mObservable.notifyObservers(new Object[]{1, false, -23, null});
                                                break;

                                            case 4001:
                                                mObservable.notifyObservers(new Object[]{1, false, -20, null});
                                                break;

                                            default:
                                                //其他支付错误
                                                mObservable.notifyObservers(new Object[]{1, false, -1, null});
                                                break;
                                        }
                                    }
                                }
                            }
                    );
                } else {
                    Log.i("UniSDKLog","amount is enough = "+paytime);
                    Map<String, String> payParams = putParamsIntoMap(request);
                    postLilithRequest("/yyb_pay", payParams, null, new LilithRequestListener() {
                        @Override
                        protected void onSuccess(JSONObject object, Bundle extras) {
                            mObservable.notifyObservers(new Object[]{1, true, request});
                            Log.i("UniSDKLog", "amount is enough postLilithRequest Success =");
                        }

                        @Override
                        protected void onFail(int errCode, String msg, Bundle extras) {
                            // Same storage as the recharge branch, so a later login resends both
                            // kinds of failure the same way.
                            mYYBPayMsgSQLiteHelper.insert(payParams.get("pf"), payParams.get("pfkey"), payParams.get("price"),
                                    payParams.get("openkey"), payParams.get("offerid"), payParams.get("extra"),
                                    payParams.get("openid"), null, request.getOrderId());
                            mObservable.notifyObservers(new Object[]{1, false, -1, null});
                        }
                    });
                }
            }

            @Override
            protected void onFail(int errCode, String msg, Bundle extras) {
                // A failed balance query stops the payment before any recharge, with code -19.
                mObservable.notifyObservers(new Object[]{1, false, -19, null});

            }
        });
    }

    /**
     * Called only after a successful server auth; it resends stored /yyb_pay reports that belong
     * to the open id now logged in.
     */
    private void payRequestTimerTask() {
        long mYYBPayMsgCount = mYYBPayMsgSQLiteHelper.queryCount();
        if (mYYBPayMsgCount == 0) return;

        // A fresh counter per pass, so failures from an earlier login do not count toward this
        // pass's limit.
        mTimerTaskCounts = new TimerTaskCounts();
        ArrayList<Integer> ids = mYYBPayMsgSQLiteHelper.queryPayMsgIds();
        if (null == ids) return;

        Iterator<Integer> iterator = ids.iterator();
        Log.i(TAG, "payRequestTimerTask---------");
        while (iterator.hasNext()) {
            int id = iterator.next();
            final Map<String, String> params = mYYBPayMsgSQLiteHelper.queryPayMsgByID(id);
            String openid = params.get("openid");
            // Records saved under another open id stay in the database untouched.
            if (!mOpen_id.equals(openid)) continue;
            // Old credentials in the record are replaced with those of the current login, since
            // the saved pfkey and openkey may be stale.
            params.remove("addition");
            params.remove("pfkey");
            params.put("app_id", String.valueOf(mAppId));
            params.put("pfkey", YSDKApi.getPfKey());
            params.put("pf",YSDKApi.getPf());
            params.put("offerid", mOfferid);
            params.put("openkey", mOpenkey);
            params.put("openid", mOpen_id);
            params.put("plat", getType() == null ? null : getType().getName());

            final Bundle extras = new Bundle();
            // One daemon timer per record, so these threads do not keep the process alive; each
            // timer is cancelled by its own success or by the shared failure limit.
            final Timer timer = new Timer(true);
            // 5秒后开始，每10秒重发一次，失败超过10次后停止
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    postLilithRequest("/yyb_pay", params, extras, new BaseUniProxy.LilithRequestListener() {
                        @Override
                        protected void onSuccess(JSONObject object, Bundle extras) {
                            try {
                                String lilithOrderId = object.getString("lilith_order_id");
                                // The row is removed by the lilith_order_id in the reply; if the
                                // reply lacks that key the exception is only printed and the timer
                                // keeps firing.
                                mYYBPayMsgSQLiteHelper.deleteByOrderId(lilithOrderId);
                                Log.i(TAG, "reRepuest to server for Succes");
                                timer.cancel();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFail(int errCode, String msg, Bundle extras) {
                            Log.i(TAG, "reRepuest to server for failed Msg");
                            mTimerTaskCounts.addTimerTaskCounts();
                            // The count is shared by all timers of this pass: once more than 10
                            // failures have built up across them, whichever timer fails next
                            // cancels itself.
                            if (mTimerTaskCounts.getTimerTaskCounts()>10){
                                timer.cancel();
                            }
                        }
                    });
                }
            }, 5000, 10 * 1000);
        }


    }

    /**
     * Builds the fields for /query and /yyb_pay from the request and the stored login; pf and
     * pfkey come from YSDK on every call.
     */
    private Map<String, String> putParamsIntoMap(PayRequest request) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(mAppId));
        map.put("pf", YSDKApi.getPf());
        map.put("pfkey", YSDKApi.getPfKey());
        map.put("price", String.valueOf(request.getPrice()));
        map.put("openkey", mOpenkey);
        map.put("offerid", mOfferid);
        // String.valueOf turns a null extension into the text "null" rather than leaving the value
        // out.
        map.put("extra", String.valueOf(request.getExtension()));
        map.put("openid", mOpen_id);
        // The game's order id is sent as bill_no; the same id is passed to the database on a
        // failed report.
        map.put("bill_no", request.getOrderId());
        map.put("plat", getType() == null ? null : getType().getName());
        return map;
    }

    @Override
    public void reportGameInfo(Activity activity, EventType eventType, GameInfo gameInfo, Map<String, Object> extraData) {
        // A null gameInfo is ignored, so the last reported value stays.
        if (gameInfo != null) {
            mCurrentGameInfo = gameInfo;
        }
    }

    /**
     * Returns null when the file is missing, cannot be decoded, or reading throws.
     */
    public Bitmap getBitmapFromPath(String path) {
        Bitmap bm = null;

        // Relative paths resolve against the process working directory, as java.io.File does.
        File file = new File(path);

        if (!file.exists()) {
            System.err.println("getBitmapFromPath: file not exists");
            return null;
        }
        try {
            try (FileInputStream fis = new FileInputStream(file)) {
                // The buffer is sized to the whole file; decoding uses len, so if the file shrinks
                // while being read only the bytes actually read are decoded.
                byte[] buffer = new byte[(int) file.length()];
                int len = 0;
                int read;
                // A single read may return fewer bytes, so reading goes on until the file is in.
                while (len < buffer.length && (read = fis.read(buffer, len, buffer.length - len)) > 0) {
                    len += read;
                }
                // BitmapFactory returns null for data it cannot decode, which leads to the log
                // lines below and a null result.
                bm = BitmapFactory.decodeByteArray(buffer, 0, len);

                if (bm == null) {
                    System.out.println("len= " + len);
                    System.err.println("path: " + path + "  could not be decode!!!");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, reading or decoding gives null, as when the file is
            // missing.
            bm = null;
        }
        return bm;
    }
}
