/*
 * Turns command codes from BaseObserver into named callbacks for SDK events: login, payment, quit,
 * exit, init, permission requests, maintenance, photo sharing, screen capture and identity status.
 * onUpdate first logs the command and its non-null params at info level, then switches on cmd.
 * Subclasses override only the no-op hooks they need. For most events params[0] is a Boolean
 * success flag, success may carry a result at index 1, and failure carries an Integer code at
 * index 1 and a String message at index 2. A value of another type at these positions makes the
 * cast throw ClassCastException.
 */
package com.galnotra.uni.sdk.observer;

import android.util.Log;

import com.galnotra.uni.sdk.Constants.NotifyConstants;
import com.galnotra.uni.sdk.model.PayRequest;
import com.galnotra.uni.sdk.model.ShareTarget;
import com.galnotra.uni.sdk.model.User;

/**
 * UniSDK的观察者
 */
public class UniSDKObserver extends BaseObserver {
    private static final String TAG = "UniSDKObserver";

    @Override
    protected void onUpdate(int cmd, Object[] params) {
        // Example: a cmd of 3 with params {true, null} logs "reveived, cmd = 3, {true,}", because
        // null entries are skipped and every entry is followed by a comma.
        StringBuilder sb=new StringBuilder();
        sb.append("reveived, cmd = ").append(cmd);
        if (null != params && params.length > 0) {
            sb.append(", {");
            for (Object obj : params) {
                if (null != obj)
                    sb.append(obj.toString()).append(",");
            }
            sb.append("}");
        }
        Log.i(TAG, sb.toString());

        switch (cmd) {
            // login
            case NotifyConstants.TYPE_LOGIN:
                // Login success needs at least two params and failure needs three; with fewer, no
                // hook is called.
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        if (params.length >= 2)
                            onLoginSuccess((User)params[1]);
                    } else {
                        if (params.length >= 3)
                            onLoginFailed((Integer)params[1], (String)params[2]);
                    }
                }
                break;
            // pay
            case NotifyConstants.TYPE_PAY:
                // Same shape and length checks as login, with a PayRequest as the success result.
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        if (params.length >= 2)
                            onPaySuccess((PayRequest)params[1]);
                    } else {
                        if (params.length >= 3)
                            onPayFailed((Integer)params[1], (String)params[2]);
                    }
                }
                break;
            // quit
            case NotifyConstants.TYPE_QUIT:
                // Quit success carries no result; the failure branch expects a code at index 1 and
                // a message at index 2.
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        onQuit();
                    } else {
                        onQuitFailed((Integer)params[1], (String)params[2]);
                    }
                }
                break;
            // 退出游戏
            case NotifyConstants.TYPE_EXIT:
                // Exit follows the same pattern as quit, and init below does too.
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        onExit();
                    } else {
                        onExitFailed((Integer)params[1], (String)params[2]);
                    }
                }
                break;
            // 初始化成功
            case NotifyConstants.TYPE_INIT:
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        onInitSuccess();
                    } else {
                        onInitFailed((Integer)params[1], (String)params[2]);
                    }
                }
                break;
            // checkPermissionsResult
            case NotifyConstants.TYPE_REQUEST_PERMISSION:
                // Only the flag is read; the failure hook gets no code or message.
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        onPermissionsRequestSuccess();
                    } else {
                        onPermissionsRequestFailed();
                    }
                }
                break;
            // 游戏维护
            case NotifyConstants.TYPE_ON_MAINT:
                // Maintenance ignores params, so it fires even when params is null or empty.
                onMaintance();
                break;
            // 分享相片
            case NotifyConstants.TYPE_SHARE_PHOTO:
                // Success expects a String id at index 1 and a ShareTarget at index 2.
                if (null != params && params.length >= 1) {
                    if ((Boolean)params[0]) {
                        onSharePhotoSucceed((String)params[1], (ShareTarget) params[2]);
                    } else {
                        onSharePhotoFailed((Integer)params[1], (String)params[2]);
                    }
                }
                break;
            // 截图
            case NotifyConstants.TYPE_REQUIRE_SCREEN_CAP:
                if (null != params && params.length >= 1) {
                    // Here params[0] is not a flag but a Resolver the subclass calls to return its
                    // result; the cast's String type argument is not checked at runtime.
                    onScreenCapture((Resolver<String>)params[0]);
                }
                break;
            //查询用户实名状态
            case NotifyConstants.TYPE_CUR_USER_IDENTIFY_STATUS:
                if (null != params && params.length > 0) {
                    // params[0] is the Integer status, unboxed to an int for the hook.
                    onGetIdentifyStatus((Integer)params[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登陆成功回调
     * @param user
     */
    protected void onLoginSuccess(User user) {
    }

    /**
     * 登陆失败回调
     * @param errcode 错误码
     * @param errmsg 错误消息
     */
    protected void onLoginFailed(int errcode, String errmsg) {
    }

    /**
     * 支付成功回调
     * @param request
     */
    protected void onPaySuccess(PayRequest request) {
    }

    /**
     * 支付失败回调
     * @param errcode 错误码
     * @param errmsg 错误消息
     */
    protected void onPayFailed(int errcode, String errmsg) {
    }

    /**
     * 注销成功回调
     */
    protected void onQuit() {
    }

    /**
     * 注销失败回调
     * @param errcode 错误码
     * @param errmsg 错误消息
     */
    protected void onQuitFailed(int errcode, String errmsg) {
    }

    /**
     * CS退出成功回调
     */
    protected void onExit() { }

    /**
     * CS退出某人失败回调
     * @param errcode 错误码
     * @param errmsg 错误消息
     */
    protected void onExitFailed(int errcode, String errmsg) { }

    /**
     * SDK 初始化成功回调
     */
    protected void onInitSuccess() {
    }

    /**
     * SDK 初始化失败回调
     * @param errCode 错误码
     * @param errMsg 错误消息
     */
    protected void onInitFailed(int errCode, String errMsg) {

    }

    /**
     * checkPermissions 回调
     */
    protected void onPermissionsRequestSuccess() {

    }

    /**
     * checkPermissions 回调
     */
    protected void onPermissionsRequestFailed() {

    }

    /**
     * 游戏处于维护状态 回调
     */
    protected void onMaintance() {

    }


    /**
     * HK SharePhotoSucceed
     */
    protected void onSharePhotoSucceed(String id, ShareTarget target) {

    }

    /**
     * HK SharePhotoFailed
     */
    protected void onSharePhotoFailed(int errcode, String errmsg) {

    }

    /**
     * 截图回调
     */
    protected void onScreenCapture(Resolver<String> resolver) {

    }

    /**
     * GetIdentifyStatus
     */
    protected void onGetIdentifyStatus(int status) {

    }

    /**
     * 执行器接口
     */
    public interface Resolver<T> {
        /**
         * Varargs lets a callback pass any number of results, including none.
         */
        void resolve(T... results);
    }
}
