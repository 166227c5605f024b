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

    private static volatile UniSDK sInstance = null;

    private volatile IUni mProxy;

    private UniSDK() {
    }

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

    private static IUni createProxy(Context context) {
        String name = Utils.getStringMetaValue(context, Constants.MetaConstants.KEY_LILITH_UNI_PROXY);
        try {
            return (IUni) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e(Constants.TAG, "cannot create the proxy " + name, e);
            return null;
        }
    }

    private IUni getProxy() {
        return mProxy;
    }

    @Override
    public void attachBaseContext(Application application) {
        mProxy = createProxy(application);
        mProxy.attachBaseContext(application);
    }

    @Override
    public void onApplicationCreate(Application application) {
        ItemHolder.getInstance().holdApplication(application);
        getProxy().onApplicationCreate(application);
    }

    @Override
    public void onApplicationTerminate(Application application) {
        getProxy().onApplicationTerminate(application);
        ItemHolder.getInstance().releaseApplication();
    }

    @Override
    public void onMainActivityCreate(Activity activity, Bundle savedInstanceState) {
        getProxy().onMainActivityCreate(activity, savedInstanceState);
        UniSDKJni.onMainActivtyCreate(activity);
    }

    @Override
    public void onMainActivityStart(Activity activity) {
        getProxy().onMainActivityStart(activity);
    }

    @Override
    public void onMainActivityResume(Activity activity) {
        getProxy().onMainActivityResume(activity);
    }

    @Override
    public void onMainActivityPause(Activity activity) {
        getProxy().onMainActivityPause(activity);
    }

    @Override
    public void onMainActivityStop(Activity activity) {
        getProxy().onMainActivityStop(activity);
    }

    @Override
    public void onMainActivityRestart(Activity activity) {
        getProxy().onMainActivityRestart(activity);
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
        UniSDKJni.onMainActivityDestory(activity);
        getProxy().onMainActivityDestroy(activity);
    }

    @Override
    public void onMainActivityNewIntent(Activity activity, Intent intent) {
        getProxy().onMainActivityNewIntent(activity, intent);
    }

    @Override
    public void onMainActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        getProxy().onMainActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getProxy().onMainActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void startLogin(Activity activity, LoginConfig loginConfig) {
        getProxy().startLogin(activity, loginConfig);
    }

    @Override
    public void startPay(Activity activity, PayRequest payRequest, UIConfig uiConfig) {
        getProxy().startPay(activity, payRequest, uiConfig);
    }

    @Override
    public void startPayWithApplyingOrderId(Activity activity, PayRequest payRequest, UIConfig uiConfig) {
        getProxy().startPayWithApplyingOrderId(activity, payRequest, uiConfig);
    }

    @Override
    public void switchAccount(Activity activity, LoginConfig loginConfig) {
        getProxy().switchAccount(activity, loginConfig);
    }

    @Override
    public void addObserver(UniSDKObserver observer) {
        getProxy().addObserver(observer);
    }

    @Override
    public void removeObserver(UniSDKObserver observer) {
        getProxy().removeObserver(observer);
    }

    @Override
    public boolean isHasInitNotify() {
        return getProxy().isHasInitNotify();
    }

    @Override
    public void preSetUIConfig(UIConfig uiConfig) {
        getProxy().preSetUIConfig(uiConfig);
    }

    @Override
    public void getCurUserIdentifyStatus() {
        getProxy().getCurUserIdentifyStatus();
    }

    @Override
    public void exit(Activity activity, UIConfig uiConfig) {
        getProxy().exit(activity, uiConfig);
    }

    @Override
    public void quitLogin(Activity activity, UIConfig uiConfig) {
        getProxy().quitLogin(activity, uiConfig);
    }

    @Override
    public void reportCustomEvent(Activity activity, String eventName, GameInfo gameInfo, Map<String, Object> extras) {
        getProxy().reportCustomEvent(activity, eventName, gameInfo, extras);
    }

    @Override
    public void reportGameInfo(Activity activity, EventType eventType, GameInfo gameInfo, Map<String, Object> extras) {
        getProxy().reportGameInfo(activity, eventType, gameInfo, extras);
    }

    @Override
    public void sharePhoto(Activity activity, String imgPath, ShareTarget target) {
        getProxy().sharePhoto(activity, imgPath, target);
    }

    @Override
    public void shareImageToThird(Activity activity, String imagePath) {
        getProxy().shareImageToThird(activity, imagePath);
    }

    @Override
    public void checkPermissions(Activity activity, boolean request) {
        getProxy().checkPermissions(activity, request);
    }

    @Override
    public void registerPushToken(String pushToken) {
        getProxy().registerPushToken(pushToken);
    }

    @Override
    public String getChannelID(Context context) {
        return getProxy().getChannelID(context);
    }

    @Override
    public String getThirdPartyVersion(Context context) {
        return getProxy().getThirdPartyVersion(context);
    }

    @Override
    public void enterUserCenter(Activity activity, UIConfig uiConfig) {
        getProxy().enterUserCenter(activity, uiConfig);
    }

    @Override
    public SDKType getType() {
        return getProxy().getType();
    }

    @Override
    public User getCurrentUser() {
        return getProxy().getCurrentUser();
    }

    @Override
    public User getLastUser() {
        return getProxy().getLastUser();
    }

    @Override
    public String getDeviceId() {
        return getProxy().getDeviceId();
    }

    @Override
    public String getAdid() {
        return getProxy().getAdid();
    }

    @Override
    public boolean isLoginValid() {
        return getProxy().isLoginValid();
    }

    @Override
    public boolean isPayValid() {
        return getProxy().isPayValid();
    }

    @Override
    public boolean isSharePhotoValid(ShareTarget target) {
        return getProxy().isSharePhotoValid(target);
    }

    @Override
    public boolean isExitValid() {
        return getProxy().isExitValid();
    }

    @Override
    public boolean isQuitLoginValid() {
        return getProxy().isQuitLoginValid();
    }

    @Override
    public boolean isSwitchAccountValid() {
        return getProxy().isSwitchAccountValid();
    }

    @Override
    public boolean isEnterUserCenterValid() {
        return getProxy().isEnterUserCenterValid();
    }

    @Override
    public boolean isSetFloatWindowValid() {
        return getProxy().isSetFloatWindowValid();
    }

    @Override
    public boolean isSetAuthenticationInfoValid() {
        return getProxy().isSetAuthenticationInfoValid();
    }

    @Override
    public void setFloatWindowPositon(Activity activity, int direction) {
        getProxy().setFloatWindowPositon(activity, direction);
    }

    @Override
    public void startAuthenticationInfo(Activity activity) {
        getProxy().startAuthenticationInfo(activity);
    }

    @Override
    public List<LLHProductDetail> huaweiAbroadGetDetails(List<String> productIds) {
        return getProxy().huaweiAbroadGetDetails(productIds);
    }
}
