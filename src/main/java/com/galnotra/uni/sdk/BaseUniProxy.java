/*
 * Base for the channel proxies, which are the concrete IUni classes. onApplicationCreate reads the
 * app id, game id and debug flag from the manifest meta-data; these later feed every server
 * request and the choice of server. postLilithRequest sends a form POST on a worker thread, parses
 * the JSON reply and hands the result back on the main thread. postLilithAuthRequest and
 * startPayWithApplyingOrderId build on it: the first sets the current user, and the second fetches
 * an order id before calling the subclass's startPay. Permission and payment results reach the
 * observers as Object arrays.
 */
package com.galnotra.uni.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.galnotra.uni.sdk.common.ImageFileHelpler;
import com.galnotra.uni.sdk.model.GameInfo;
import com.galnotra.uni.sdk.model.LLHProductDetail;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.ShareTarget;
import com.galnotra.uni.sdk.model.UIConfig;
import com.galnotra.uni.sdk.model.User;
import com.galnotra.uni.sdk.observer.BaseObservable;
import com.galnotra.uni.sdk.observer.UniSDKObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the channel proxies: the IUni defaults, the observers, the current user and the requests
 * to the SDK server. Observers get {command, ...} arrays, with the commands of
 * Constants.NotifyConstants.
 */
public abstract class BaseUniProxy implements IUni {

    /**
     * System property naming the SDK server as protocol://host:port, for example
     * http://127.0.0.1:8765. When unset the release host, or the debug host when the meta-data
     * lilith_uni_debug is true, is used.
     */
    public static final String KEY_SERVER = "lilith.uni.server";

    /**
     * Tags the permission request made in checkPermissions, so
     * onMainActivityRequestPermissionsResult can pick out its own answer and skip the others.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x5d5;

    /**
     * Each notification is an Object array whose first element is a NotifyConstants command and
     * whose other elements depend on that command.
     */
    protected final BaseObservable<UniSDKObserver> mObservable = new BaseObservable<>();
    /**
     * Stays null until an auth request succeeds. startPayWithApplyingOrderId needs it to supply
     * the uid. It is protected so subclasses can set or clear it.
     */
    protected User mCurrentUser;
    /**
     * Filled in onApplicationCreate and sent as app_id with the auth and pay-order requests.
     */
    protected String mAppId;
    /**
     * Sent only with the auth request.
     */
    private String mGameId;
    /**
     * Used only when the KEY_SERVER system property is unset; it then chooses between the debug
     * and release hosts.
     */
    private boolean mDebug;
    /**
     * Private and written only after a successful auth, so getLastUser still returns that user if
     * a subclass clears mCurrentUser.
     */
    private User mLastUser;
    /**
     * Bound to the main looper, so request listeners always run on the UI thread, whichever thread
     * made the request.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback pair for postLilithRequest. Exactly one of the two runs per request, on the main
     * thread, and it gets back the same extras the caller passed in.
     */
    public abstract static class LilithRequestListener {
        protected abstract void onSuccess(JSONObject object, Bundle extras);

        protected abstract void onFail(int errCode, String msg, Bundle extras);
    }

    /**
     * ItemHolder holds the application from UniSDK.onApplicationCreate until
     * onApplicationTerminate, so this returns null outside that span.
     */
    protected Application getApplication() {
        return ItemHolder.getInstance().getApplication();
    }

    /**
     * Posts the channel login to the server's auth. On success the authorised user becomes the
     * current (and last) user before the listener hears of it; its name is extras' "name".
     */
    protected void postLilithAuthRequest(String openId, String accessToken, Map<String, String> addition,
                                         final Bundle extras, final LilithRequestListener listener) {
        // The caller's addition goes in first, so the fixed keys below replace any entry of the
        // same name; for example an addition "plat" is replaced by the channel's name.
        Map<String, String> params = new HashMap<>();
        if (addition != null) {
            params.putAll(addition);
        }
        // String.valueOf turns an id that is not yet loaded into the text "null", which is then
        // sent, because post drops only null values.
        params.put("app_id", String.valueOf(mAppId));
        params.put("game_id", String.valueOf(mGameId));
        // The channel's name from the subclass's getType, the same value that getChannelID
        // returns.
        params.put("plat", getType().getName());
        params.put("open_id", openId);
        params.put("access_token", accessToken);
        postLilithRequest(Constants.HttpConstants.FILE_AUTH, params, extras, new LilithRequestListener() {
            @Override
            protected void onSuccess(JSONObject object, Bundle extras) {
                // Missing "uid", "token" or "ip" keys in the reply give null fields. The user name
                // is taken from the caller's extras, not from the server.
                mCurrentUser = new User.Builder()
                        .setId(object.optString("uid", null))
                        .setToken(object.optString("token", null))
                        .setIp(object.optString("ip", null))
                        .setUserName(extras == null ? null : extras.getString("name"))
                        .build();
                // Both users are updated before the listener runs, so getCurrentUser and
                // getLastUser return the new user from inside onSuccess.
                mLastUser = mCurrentUser.copy();
                listener.onSuccess(object, extras);
            }

            @Override
            protected void onFail(int errCode, String msg, Bundle extras) {
                // A failed auth leaves mCurrentUser and mLastUser as they were.
                listener.onFail(errCode, msg, extras);
            }
        });
    }

    /**
     * POSTs the params as a form to the SDK server and answers on the main thread. The reply is a
     * JSON object whose "code" is 0 on success; otherwise onFail gets that code and "msg". A
     * failed connection or an unreadable reply gives ERR_NETWORK.
     */
    protected void postLilithRequest(final String path, final Map<String, String> params, final Bundle extras,
                                     final LilithRequestListener listener) {
        // Android forbids network I/O on the main thread. Each request gets its own thread, so
        // replies to requests made at the same time can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the connection, the HTTP status or the JSON parse fails; the
                // cause is only logged.
                JSONObject reply = null;
                try {
                    reply = new JSONObject(post(getServerUrl() + path, params));
                } catch (IOException | JSONException e) {
                    Log.w(Constants.TAG, "request " + path + " failed", e);
                }
                // A final copy that the main-thread Runnable can capture.
                final JSONObject object = reply;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no reply there is no server message, so msg is null.
                        if (object == null) {
                            listener.onFail(Constants.ErrorConstants.ERR_NETWORK, null, extras);
                        } else if (object.optInt("code", Constants.ErrorConstants.ERR_UNKNOWN) != 0) {
                            listener.onFail(object.optInt("code", Constants.ErrorConstants.ERR_UNKNOWN),
                                    object.optString("msg", null), extras);
                        } else {
                            listener.onSuccess(object, extras);
                        }
                    }
                });
            }
        }).start();
    }

    private String getServerUrl() {
        String server = System.getProperty(KEY_SERVER);
        if (server != null) {
            return server;
        }
        return mDebug
                ? Constants.HttpConstants.PROTOCOL_HTTPS + "://" + Constants.HttpConstants.HOST_DEBUG + ":" + Constants.HttpConstants.PORT_DEBUG
                : Constants.HttpConstants.PROTOCOL_HTTPS + "://" + Constants.HttpConstants.HOST_RELEASE + ":" + Constants.HttpConstants.PORT_RELEASE;
    }

    /**
     * Encodes the params as a form body. Entries with a null value are left out entirely rather
     * than sent empty.
     */
    private static String post(String url, Map<String, String> params) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The encoded query joins the pairs with & and percent-encodes them, for example open_id
        // "a b" becomes "open_id=a%20b".
        byte[] body = String.valueOf(form.build().getEncodedQuery()).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Timeouts are in milliseconds. A timeout raises an IOException, which
            // postLilithRequest reports as ERR_NETWORK.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Required before getOutputStream so a request body can be written.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // HttpURLConnection throws IOException here for an error status of 400 or above, so
            // such replies also end as ERR_NETWORK, and their body is never read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1 at end of stream.
                for (int len; (len = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, len);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs whether the exchange succeeds or throws.
            connection.disconnect();
        }
    }

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void onApplicationCreate(Application application) {
        // A missing meta-data key leaves the field null.
        mAppId = Utils.getStringMetaValue(application, Constants.MetaConstants.KEY_LILITH_UNI_APP_ID);
        mGameId = Utils.getStringMetaValue(application, Constants.MetaConstants.KEY_LILITH_UNI_GAME_ID);
        // parseBoolean is true only for "true" in any letter case, so a missing key means the
        // release host.
        mDebug = Boolean.parseBoolean(Utils.getStringMetaValue(application, Constants.MetaConstants.KEY_LILITH_UNI_DEBUG));
    }

    @Override
    public void onApplicationTerminate(Application application) {
    }

    /**
     * Answers the request made by checkPermissions: success only when every permission was granted.
     */
    @Override
    public void onMainActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another request code belong to other components and are not reported.
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as denied. Otherwise one
        // denial is enough: [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        mObservable.notifyObservers(new Object[]{Constants.NotifyConstants.TYPE_REQUEST_PERMISSION, granted});
    }

    /**
     * Checks the permissions the manifest asks for. When some are missing and request is true they
     * are requested, and onMainActivityRequestPermissionsResult answers.
     */
    @Override
    public void checkPermissions(Activity activity, boolean request) {
        // Without an activity the check cannot run, so the answer is false at once.
        if (activity == null) {
            mObservable.notifyObservers(new Object[]{Constants.NotifyConstants.TYPE_REQUEST_PERMISSION, false});
            return;
        }
        List<String> missing = new ArrayList<>();
        // Below API 23 permissions are granted at install time, so the list stays empty and the
        // answer is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PackageInfo info = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (info.requestedPermissions != null) {
                    for (String permission : info.requestedPermissions) {
                        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, whatever was gathered so far is kept.
                e.printStackTrace();
            }
        }
        // When request is false, or nothing is missing, observers hear at once whether nothing is
        // missing.
        if (request && !missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        } else {
            mObservable.notifyObservers(new Object[]{Constants.NotifyConstants.TYPE_REQUEST_PERMISSION, missing.isEmpty()});
        }
    }

    /**
     * Applies for an order id at the server, then pays with it. Without an activity, a user or a
     * request, startPay reports the failure.
     */
    @Override
    public void startPayWithApplyingOrderId(final Activity activity, final PayRequest payRequest, final UIConfig uiConfig) {
        // If any of these is absent, no order id is requested and startPay is called with the
        // request as it stands.
        if (activity == null || mCurrentUser == null || payRequest == null) {
            startPay(activity, payRequest, uiConfig);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(mAppId));
        params.put("plat", getType().getName());
        params.put("uid", mCurrentUser.getId());
        params.put("item_id", payRequest.getItemId());
        // The price is sent as its decimal text.
        params.put("price", String.valueOf(payRequest.getPrice()));
        postLilithRequest(Constants.HttpConstants.FILE_PAY_ORDER_ID, params, null, new LilithRequestListener() {
            @Override
            protected void onSuccess(JSONObject object, Bundle extras) {
                // The order id is put into a new request built from the original. optString gives
                // "" when the reply has no "order_id".
                startPay(activity, payRequest.copyToBuilder().setOrderId(object.optString("order_id")).build(), uiConfig);
            }

            @Override
            protected void onFail(int errCode, String msg, Bundle extras) {
                // The server's failure is reported as a failed payment and startPay is not called.
                mObservable.notifyObservers(new Object[]{Constants.NotifyConstants.TYPE_PAY, false, errCode, msg});
            }
        });
    }

    @Override
    public void addObserver(UniSDKObserver observer) {
        mObservable.addObserver(observer);
    }

    @Override
    public void removeObserver(UniSDKObserver observer) {
        mObservable.deleteObserver(observer);
    }

    /**
     * Default: the channel sends no init notification.
     */
    @Override
    public boolean isHasInitNotify() {
        return false;
    }

    @Override
    public void preSetUIConfig(UIConfig uiConfig) {
    }

    @Override
    public void getCurUserIdentifyStatus() {
    }

    @Override
    public void reportCustomEvent(Activity activity, String eventName, GameInfo gameInfo, Map<String, Object> extras) {
    }

    @Override
    public void sharePhoto(Activity activity, String imgPath, ShareTarget target) {
    }

    @Override
    public void shareImageToThird(Activity activity, String imagePath) {
        // The default share sends the image file straight to other apps through ImageFileHelpler.
        ImageFileHelpler.shareImage(activity, imagePath);
    }

    @Override
    public void registerPushToken(String pushToken) {
    }

    @Override
    public String getChannelID(Context context) {
        // Returns the same name that the requests send as "plat".
        return getType().getName();
    }

    @Override
    public String getThirdPartyVersion(Context context) {
        return "";
    }

    @Override
    public void enterUserCenter(Activity activity, UIConfig uiConfig) {
    }

    @Override
    public User getCurrentUser() {
        // Returns the stored user's copy(), or null before any successful auth.
        return mCurrentUser == null ? null : mCurrentUser.copy();
    }

    @Override
    public User getLastUser() {
        return mLastUser == null ? null : mLastUser.copy();
    }

    @Override
    public String getDeviceId() {
        // Returns the system's ANDROID_ID, or null while no application is held.
        Application application = getApplication();
        return application == null ? null
                : Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getAdid() {
        return null;
    }

    @Override
    public boolean isLoginValid() {
        // Defaults: login, pay and quit-login are offered; subclasses override these for their
        // channel.
        return true;
    }

    @Override
    public boolean isPayValid() {
        return true;
    }

    @Override
    public boolean isSharePhotoValid(ShareTarget target) {
        // Defaults: these features are off until a subclass overrides them.
        return false;
    }

    @Override
    public boolean isQuitLoginValid() {
        return true;
    }

    @Override
    public boolean isEnterUserCenterValid() {
        return false;
    }

    @Override
    public boolean isSetFloatWindowValid() {
        return false;
    }

    @Override
    public boolean isSetAuthenticationInfoValid() {
        return false;
    }

    @Override
    public void setFloatWindowPositon(Activity activity, int direction) {
    }

    @Override
    public void startAuthenticationInfo(Activity activity) {
    }

    @Override
    public List<LLHProductDetail> huaweiAbroadGetDetails(List<String> productIds) {
        // The empty default makes SDKHelper.querySku answer "unavailable".
        return new ArrayList<>();
    }
}
