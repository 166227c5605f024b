/*
 * Contract that each channel-specific SDK implementation fulfils. The host forwards Application
 * and main-Activity lifecycle callbacks to it, then calls its actions for login, payment, account
 * switching, sharing, exit and event reporting. Most actions return void, and the only outcome
 * channel the interface itself declares is the UniSDKObserver list managed by addObserver and
 * removeObserver. The is*Valid queries let a caller check whether a feature is supported before
 * calling the matching action, and getType identifies which channel the implementation serves.
 */
package com.galnotra.uni.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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

public interface IUni {

    void attachBaseContext(Application application);
    void onApplicationCreate(Application application);
    void onApplicationTerminate(Application application);

    void onMainActivityCreate(Activity activity, Bundle savedInstanceState);
    void onMainActivityStart(Activity activity);
    void onMainActivityResume(Activity activity);
    void onMainActivityPause(Activity activity);
    void onMainActivityStop(Activity activity);
    void onMainActivityRestart(Activity activity);
    void onMainActivityDestroy(Activity activity);
    void onMainActivityNewIntent(Activity activity, Intent intent);
    /**
     * These two hooks take the same parameters as the Activity permission-result and
     * activity-result callbacks, with the Activity added in front, so the host can pass its own
     * arguments straight through.
     */
    void onMainActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void startLogin(Activity activity, LoginConfig loginConfig);
    void startPay(Activity activity, PayRequest payRequest, UIConfig uiConfig);
    /**
     * Has the same parameters as startPay; the name is the only sign that an order id is applied
     * for before paying.
     */
    void startPayWithApplyingOrderId(Activity activity, PayRequest payRequest, UIConfig uiConfig);
    void switchAccount(Activity activity, LoginConfig loginConfig);

    void addObserver(UniSDKObserver observer);
    void removeObserver(UniSDKObserver observer);

    boolean isHasInitNotify();
    void preSetUIConfig(UIConfig uiConfig);
    void getCurUserIdentifyStatus();
    void exit(Activity activity, UIConfig uiConfig);
    void quitLogin(Activity activity, UIConfig uiConfig);
    void reportCustomEvent(Activity activity, String eventName, GameInfo gameInfo, Map<String, Object> extras);
    void reportGameInfo(Activity activity, EventType eventType, GameInfo gameInfo, Map<String, Object> extras);
    void sharePhoto(Activity activity, String imgPath, ShareTarget target);
    void shareImageToThird(Activity activity, String imagePath);
    void checkPermissions(Activity activity, boolean request);

    /**
     * Unlike the Activity-based actions, these take no Activity at all or only a Context.
     */
    void registerPushToken(String pushToken);
    String getChannelID(Context context);
    String getThirdPartyVersion(Context context);
    void enterUserCenter(Activity activity, UIConfig uiConfig);

    SDKType getType();
    User getCurrentUser();
    User getLastUser();
    String getDeviceId();
    String getAdid();
    boolean isLoginValid();
    boolean isPayValid();

    /**
     * Of the capability queries, only the sharing check takes an argument, so support can differ
     * per ShareTarget.
     */
    boolean isSharePhotoValid(ShareTarget target);
    boolean isExitValid();
    boolean isQuitLoginValid();
    boolean isSwitchAccountValid();
    boolean isEnterUserCenterValid();
    boolean isSetFloatWindowValid();
    boolean isSetAuthenticationInfoValid();

    void setFloatWindowPositon(Activity activity, int direction);
    void startAuthenticationInfo(Activity activity);

    /**
     * Returns the product details as a list directly, instead of delivering them later as the void
     * actions do.
     */
    List<LLHProductDetail> huaweiAbroadGetDetails(List<String> productIds);
}
