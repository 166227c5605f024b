/*
 * A process-wide singleton that forwards every IUni call to one proxy chosen at run time.
 * attachBaseContext has to run first, because it reads the proxy's class name from the manifest,
 * creates the proxy and stores it in mProxy; every other method reads that field. Around the
 * application and main-activity lifecycle the facade adds its own steps in a fixed order. The
 * application is put into ItemHolder before the proxy's onApplicationCreate and released after its
 * onApplicationTerminate, and the JNI layer hears of the main activity after the proxy on create
 * and before it on destroy.
 */
package com.galnotra.uni.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galnotra.uni.sdk.model.GameInfo;
import com.galnotra.uni.sdk.model.LLHProductDetail;
import com.galnotra.uni.sdk.model.LoginConfig;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.ShareTarget;
import com.galnotra.uni.sdk.model.UIConfig;
import com.galnotra.uni.sdk.model.User;
import com.galnotra.uni.sdk.observer.UniSDKObserver;

import java.util.List;
import java.util.Map;

/**
 * Facade of the channel SDK. Every call goes to the channel proxy whose class the manifest names
 * in the meta-data lilith_uni_proxy; attachBaseContext, the first call of a process, builds it.
 */
public class UniSDK implements IUni {

    /**
     * volatile, so a thread in getInstance never sees a half-built instance.
     */
    private static volatile UniSDK sInstance = null;

    /**
     * Written in attachBaseContext and read by calls that may come from other threads; volatile
     * makes the newly written proxy visible to them.
     */
    private volatile IUni mProxy;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UniSDK() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the first check from building two instances.
     */
    public static UniSDK getInstance() {
        if (null == sInstance) {
            synchronized (UniSDK.class) {
                if (null == sInstance) {
                    sInstance = new UniSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the proxy by reflection through its no-argument constructor. A missing meta-data key,
     * an unknown class or a class that is not an IUni all end in the catch, which logs the failure
     * and returns null.
     */
    private static IUni createProxy(Context context) {
        String name = Utils.getStringMetaValue(context, Constants.MetaConstants.KEY_LILITH_UNI_PROXY);
        try {
            return (IUni) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e(Constants.TAG, "cannot create the proxy " + name, e);
            return null;
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        // Each call replaces the proxy. Observers added to the earlier proxy stay with it, so they
        // stop hearing results.
        mProxy = createProxy(application);
        mProxy.attachBaseContext(application);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Stored before the proxy runs, so the proxy's getApplication and getDeviceId work from
        // this point on.
        ItemHolder.getInstance().holdApplication(application);
        mProxy.onApplicationCreate(application);
    }

    @Override
    public void onApplicationTerminate(Application application) {
        // The proxy still sees the application during its own terminate, because the release comes
        // after it.
        mProxy.onApplicationTerminate(application);
        ItemHolder.getInstance().releaseApplication();
    }

    @Override
    public void onMainActivityCreate(Activity activity, Bundle savedInstanceState) {
        mProxy.onMainActivityCreate(activity, savedInstanceState);
        // The JNI layer is told after the proxy has set itself up for the activity.
        UniSDKJni.onMainActivtyCreate(activity);
    }

    @Override
    public void onMainActivityStart(Activity activity) {
        mProxy.onMainActivityStart(activity);
    }

    @Override
    public void onMainActivityResume(Activity activity) {
        mProxy.onMainActivityResume(activity);
    }

    @Override
    public void onMainActivityPause(Activity activity) {
        mProxy.onMainActivityPause(activity);
    }

    @Override
    public void onMainActivityStop(Activity activity) {
        mProxy.onMainActivityStop(activity);
    }

    @Override
    public void onMainActivityRestart(Activity activity) {
        mProxy.onMainActivityRestart(activity);
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
        // The reverse of the create order: the JNI layer lets go of the activity before the proxy
        // tears down.
        UniSDKJni.onMainActivityDestory(activity);
        mProxy.onMainActivityDestroy(activity);
    }

    @Override
    public void onMainActivityNewIntent(Activity activity, Intent intent) {
        mProxy.onMainActivityNewIntent(activity, intent);
    }

    @Override
    public void onMainActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Needed to finish the permission request that checkPermissions starts.
        mProxy.onMainActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mProxy.onMainActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void startLogin(Activity activity, LoginConfig loginConfig) {
        mProxy.startLogin(activity, loginConfig);
    }

    @Override
    public void startPay(Activity activity, PayRequest payRequest, UIConfig uiConfig) {
        mProxy.startPay(activity, payRequest, uiConfig);
    }

    @Override
    public void startPayWithApplyingOrderId(Activity activity, PayRequest payRequest, UIConfig uiConfig) {
        // In BaseUniProxy this first fetches an order id from the server and then calls startPay.
        mProxy.startPayWithApplyingOrderId(activity, payRequest, uiConfig);
    }

    @Override
    public void switchAccount(Activity activity, LoginConfig loginConfig) {
        mProxy.switchAccount(activity, loginConfig);
    }

    @Override
    public void addObserver(UniSDKObserver observer) {
        // Observers are stored on the current proxy, so they can only be added after
        // attachBaseContext.
        mProxy.addObserver(observer);
    }

    @Override
    public void removeObserver(UniSDKObserver observer) {
        mProxy.removeObserver(observer);
    }

    @Override
    public boolean isHasInitNotify() {
        return mProxy.isHasInitNotify();
    }

    @Override
    public void preSetUIConfig(UIConfig uiConfig) {
        mProxy.preSetUIConfig(uiConfig);
    }

    @Override
    public void getCurUserIdentifyStatus() {
        mProxy.getCurUserIdentifyStatus();
    }

    @Override
    public void exit(Activity activity, UIConfig uiConfig) {
        mProxy.exit(activity, uiConfig);
    }

    @Override
    public void quitLogin(Activity activity, UIConfig uiConfig) {
        mProxy.quitLogin(activity, uiConfig);
    }

    @Override
    public void reportCustomEvent(Activity activity, String eventName, GameInfo gameInfo, Map<String, Object> extras) {
        mProxy.reportCustomEvent(activity, eventName, gameInfo, extras);
    }

    @Override
    public void reportGameInfo(Activity activity, EventType eventType, GameInfo gameInfo, Map<String, Object> extras) {
        mProxy.reportGameInfo(activity, eventType, gameInfo, extras);
    }

    @Override
    public void sharePhoto(Activity activity, String imgPath, ShareTarget target) {
        mProxy.sharePhoto(activity, imgPath, target);
    }

    @Override
    public void shareImageToThird(Activity activity, String imagePath) {
        mProxy.shareImageToThird(activity, imagePath);
    }

    @Override
    public void checkPermissions(Activity activity, boolean request) {
        mProxy.checkPermissions(activity, request);
    }

    @Override
    public void registerPushToken(String pushToken) {
        mProxy.registerPushToken(pushToken);
    }

    @Override
    public String getChannelID(Context context) {
        return mProxy.getChannelID(context);
    }

    @Override
    public String getThirdPartyVersion(Context context) {
        return mProxy.getThirdPartyVersion(context);
    }

    @Override
    public void enterUserCenter(Activity activity, UIConfig uiConfig) {
        mProxy.enterUserCenter(activity, uiConfig);
    }

    @Override
    public SDKType getType() {
        // The returned type's name serves as the channel id and as the "plat" request field.
        return mProxy.getType();
    }

    @Override
    public User getCurrentUser() {
        return mProxy.getCurrentUser();
    }

    @Override
    public User getLastUser() {
        return mProxy.getLastUser();
    }

    @Override
    public String getDeviceId() {
        return mProxy.getDeviceId();
    }

    @Override
    public String getAdid() {
        return mProxy.getAdid();
    }

    @Override
    public boolean isLoginValid() {
        return mProxy.isLoginValid();
    }

    @Override
    public boolean isPayValid() {
        return mProxy.isPayValid();
    }

    @Override
    public boolean isSharePhotoValid(ShareTarget target) {
        return mProxy.isSharePhotoValid(target);
    }

    @Override
    public boolean isExitValid() {
        return mProxy.isExitValid();
    }

    @Override
    public boolean isQuitLoginValid() {
        return mProxy.isQuitLoginValid();
    }

    @Override
    public boolean isSwitchAccountValid() {
        // SDKHelper.switchOrLink asks this before it calls switchAccount.
        return mProxy.isSwitchAccountValid();
    }

    @Override
    public boolean isEnterUserCenterValid() {
        return mProxy.isEnterUserCenterValid();
    }

    @Override
    public boolean isSetFloatWindowValid() {
        return mProxy.isSetFloatWindowValid();
    }

    @Override
    public boolean isSetAuthenticationInfoValid() {
        // SDKHelper.startIdCertification asks this before it calls startAuthenticationInfo.
        return mProxy.isSetAuthenticationInfoValid();
    }

    @Override
    public void setFloatWindowPositon(Activity activity, int direction) {
        mProxy.setFloatWindowPositon(activity, direction);
    }

    @Override
    public void startAuthenticationInfo(Activity activity) {
        mProxy.startAuthenticationInfo(activity);
    }

    @Override
    public List<LLHProductDetail> huaweiAbroadGetDetails(List<String> productIds) {
        // BaseUniProxy's default returns an empty list.
        return mProxy.huaweiAbroadGetDetails(productIds);
    }
}
