/*
 * Connects a native library to the UniSDK singleton, passing users, orders and game info across as
 * JSON strings. Native code calls the private static methods, which no Java code here calls; each
 * one goes through the lazily created singleton to a matching instance method that calls UniSDK
 * with the current activity. Results travel back the other way: UniSDK notifies mObserver, which
 * forwards to the native callback methods. onMainActivtyCreate must run first, because it stores
 * the activity and registers the observer. Until then getActivity yields null and no callbacks
 * reach native code. onMainActivityDestory undoes the registration.
 */
package com.galnotra.uni.sdk;

import android.app.Activity;

import com.galnotra.uni.sdk.model.GameInfo;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.User;
import com.galnotra.uni.sdk.observer.UniSDKObserver;

import java.lang.ref.WeakReference;

/**
 * Unified SDK的JNI封装类.
 */
class UniSDKJni {

    static {
        // Runs once when the class is initialised, so the native library is bound before any
        // native callback method can be invoked.
        System.loadLibrary("llhunidk");
    }

    /**
     * The weak reference keeps this long-lived singleton from holding the activity in memory.
     * Registering the observer here means native callbacks only start flowing after the main
     * activity exists.
     */
    private void _onMainAcitivtyCreate(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        UniSDK.getInstance().addObserver(mObserver);
    }

    /**
     * Only the observer is removed; the weak activity reference is left to clear itself once the
     * activity is collected.
     */
    private void _onMainActivtyDestory(Activity activity) {
        UniSDK.getInstance().removeObserver(mObserver);
    }

    /**
     * volatile is required for the double-checked creation in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile UniSDKJni sInstance = null;

    private UniSDKJni() {
    }

    private static UniSDKJni getInstance() {
        if (null == sInstance) {
            // The lock is taken only while no instance exists yet. The second null check stops two
            // threads that both saw null from each creating an instance.
            synchronized (UniSDK.class) {
                if (null == sInstance) {
                    sInstance = new UniSDKJni();
                }
            }
        }

        return sInstance;
    }

    static void onMainActivtyCreate(Activity activity) {
        getInstance()._onMainAcitivtyCreate(activity);
    }

    static void onMainActivityDestory(Activity activity) {
        getInstance()._onMainActivtyDestory(activity);
    }

    private static void shareImage(String path) {
        getInstance()._shareImage(path);
    }

    private static boolean isLoginValid() {
        return getInstance()._isStartLoginValid();
    }

    private static void login() {
        getInstance()._startLogin();
    }

    private static boolean isPayValid() {
        return getInstance()._isPayVaild();
    }

    private static void pay(String json) {
        getInstance()._pay(json);
    }

    private static void applyOrderPay(String json) {
        getInstance()._applyOrderPay(json);
    }

    private static void reportGameInfo(int eventTypeIndex, String gameInfo) {
        getInstance()._reportGameInfo(eventTypeIndex, gameInfo);
    }

    private static boolean isSwitchAccountValid() {
        return getInstance()._isSwitchAccountValid();
    }

    private static void switchAccount() {
        getInstance()._switchAccount();
    }

    private static boolean isExitValid() {
        return getInstance()._isExitValid();
    }

    private static void exit() {
        getInstance()._exit();
    }

    private static boolean isQuitLoginValid() {
        return getInstance()._isqQuitLoginValid();
    }

    private static void quitLogin() {
        getInstance()._quitLogin();
    }

    private static String getChannelId() {
        return getInstance()._getChannelID();
    }

    private static void checkPremission() {
        getInstance()._checkPermission();
    }

    private static void startAuthenticationInfo() {
        getInstance()._startAuthenticationInfo();
    }

    private static String getCurrentUser() {
        return getInstance()._getCurrentUser();
    }

    private static String getLastUser() {
        return getInstance()._getLastUser();
    }

    private static String getThirdPartyVersion() {
        return getInstance()._getThirdPartyVersion();
    }

    private static String getType() {
        return getInstance()._getType();
    }

    /**
     * Returns null before onMainActivtyCreate has run, or once the activity has been garbage
     * collected; callers pass that null straight on to UniSDK.
     */
    private Activity getActivity() {
        if (null == mActivityRef) {
            return null;
        }

        return mActivityRef.get();
    }

    private String _getType() {
        return UniSDK.getInstance().getType().getName();
    }

    private String _getThirdPartyVersion() {
        return UniSDK.getInstance().getThirdPartyVersion(getActivity());
    }

    private String _getChannelID() {
        return UniSDK.getInstance().getChannelID(getActivity());
    }

    private boolean _isStartLoginValid() {
        return UniSDK.getInstance().isLoginValid();
    }

    private void _startLogin() {
        // Login outcomes are not returned here; they come back through mObserver's
        // onLoginSuccess/onLoginFailed to onLoginCallbck.
        UniSDK.getInstance().startLogin(getActivity(), null);
    }

    private String _getCurrentUser() {

        User user = UniSDK.getInstance().getCurrentUser();

        // A missing user becomes a null string for the native side, not an empty JSON object.
        if (null != user) {
            return user.toJSONObject().toString();
        } else {
            return null;
        }

    }

    private String _getLastUser() {
        User user = UniSDK.getInstance().getLastUser();

        if (null != user) {
            return user.toJSONObject().toString();
        } else {
            return null;
        }
    }

    private boolean _isSwitchAccountValid() {
        return UniSDK.getInstance().isSwitchAccountValid();
    }

    private void _switchAccount() {
        UniSDK.getInstance().switchAccount(getActivity(), null);
    }

    private void _quitLogin() {
        UniSDK.getInstance().quitLogin(getActivity(), null);
    }

    private boolean _isqQuitLoginValid() {
        return UniSDK.getInstance().isQuitLoginValid();
    }

    private boolean _isExitValid() {
        return UniSDK.getInstance().isExitValid();
    }

    private void _exit() {
        UniSDK.getInstance().exit(getActivity(), null);
    }

    private void _shareImage(String path) {
        UniSDK.getInstance().shareImageToThird(getActivity(), path);
    }

    private void _pay(String orderStr) {
        // The native side sends the order as JSON, which PayRequest.fromJSON turns back into a
        // request before payment starts.
        PayRequest request = PayRequest.fromJSON(orderStr);
        UniSDK.getInstance().startPay(getActivity(), request, null);
    }

    private void _applyOrderPay(String orderStr) {
        PayRequest request = PayRequest.fromJSON(orderStr);
        // Same parsing as _pay, but the payment starts through UniSDK's variant that applies an
        // order id.
        UniSDK.getInstance().startPayWithApplyingOrderId(getActivity(), request, null);
    }

    private boolean _isPayVaild() {
        return UniSDK.getInstance().isPayValid();
    }

    private void _reportGameInfo(int eventTypeIndex, String gameInfoStr) {
        EventType[] eventTypes = EventType.values();
        // The native side sends the enum's ordinal, so its numbering must follow EventType's
        // declaration order. For example, index 0 selects the first declared constant, and an
        // index outside 0..values().length-1 throws ArrayIndexOutOfBoundsException.
        EventType eventType = eventTypes[eventTypeIndex];
        UniSDK.getInstance().reportGameInfo(getActivity(), eventType, GameInfo.fromJSON(gameInfoStr), null);
    }

    private void _checkPermission() {
        UniSDK.getInstance().checkPermissions(getActivity(), true);
    }

    private void _startAuthenticationInfo() {
        UniSDK.getInstance().startAuthenticationInfo(getActivity());
    }

    /**
     * Turns UniSDK events into native calls. Successful events pass error code 0 and a null
     * message; failed events pass a null payload along with the code and description.
     */
    private final UniSDKObserver mObserver = new UniSDKObserver() {
        @Override
        protected void onInitSuccess() {
            onInitCallback(true, 0, null);
        }

        @Override
        protected void onInitFailed(int errorCode, String errorDesc) {
            // Keeps the code of the latest init failure in the instance before reporting it to
            // native code.
            mInitErrorCode = errorCode;
            onInitCallback(false, errorCode, errorDesc);
        }

        @Override
        protected void onExit() {
            onExitCallback(true);
        }

        // Quit success and failure are not forwarded to native code.
        @Override
        protected void onQuit() {
        }

        @Override
        protected void onQuitFailed(int errorCode, String errorDesc) {
        }

        @Override
        protected void onLoginSuccess(User user) {
            // The logged-in user is sent as a JSON string, the same form _getCurrentUser returns.
            onLoginCallbck(true, user.toJSONObject().toString(), 0, null);
        }

        @Override
        protected void onLoginFailed(int errorCode, String errorDesc) {
            onLoginCallbck(false, null, errorCode, errorDesc);
        }

        @Override
        protected void onPaySuccess(PayRequest request) {
            onPayCallback(true, request.toJSON().toString(), 0, null);
        }

        @Override
        protected void onPayFailed(int errorCode, String errorDesc) {
            onPayCallback(false, null, errorCode, errorDesc);
        }

        @Override
        protected void onPermissionsRequestSuccess() {
            onPermissionRequestCallback(true);
        }

        @Override
        protected void onPermissionsRequestFailed() {
            onPermissionRequestCallback(false);
        }
    };

    private WeakReference<Activity> mActivityRef;
    private int mInitErrorCode = 0;

    /**
     * The native methods are implemented in the library loaded by the static block. Their names
     * and signatures must match what that library registers or exports.
     */
    private native void onInitCallback(boolean result, int errorCode, String errorMessage);

    private native void onExitCallback(boolean isExit);

    private native void onLoginCallbck(boolean result, String user, int errorCode, String errorMessage);

    private native void onPayCallback(boolean result, String order, int errorCode, String errorMessage);

    private native void onPermissionRequestCallback(boolean result);
}
