/*
 * Connects the game's IPlatform hooks to the static SDKHelper. Login, payment, support, sharing,
 * reporting and account calls are passed straight through. The UI-facing calls also pass the
 * activity inherited from IPlatform. Activity callbacks run the superclass method first and only
 * then forward to SDKHelper, so IPlatform handles each event before the SDK does. Permission
 * results also go to PermissionUtil, and when a new intent carries a data URI, its query
 * parameters are logged.
 */
package sh.galvadex.hgame.platform;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONObject;

import sdk.SDKHelper;

import sh.galvadex.hgame.IPlatform;
import sh.galvadex.hgame.PermissionUtil;

public class Platform extends IPlatform {

    public Platform() {
    }

    // 初始化sdk
    @Override
    public void initApp(Application app) {
        super.initApp(app);
        // The base class receives the Application before the SDK is initialised with it.
        SDKHelper.initApp(app);
    }

    // 发起登录
    @Override
    public void login() {
        // Login, pay, third-party pay and charge, FAQ, conversation, terms and switchOrLink pass
        // mActivity exactly as the superclass holds it at call time.
        SDKHelper.login(mActivity);
    }

    // 支付
    @Override
    public void pay(String payId, String extraInfo) {
        SDKHelper.pay(mActivity, payId, extraInfo);
    }

    // 第三方支付
    @Override
    public void thirdPartyPay(JSONObject jo) { SDKHelper.thirdPartyPay(mActivity, jo); }

    // 第三方充值
    @Override
    public void callThirdPartyCharge() { SDKHelper.callThirdPartyCharge(mActivity); }

    // 显示 faq
    @Override
    public void showFaq(Bundle args) {
        SDKHelper.showFaq(mActivity, args);
    }

    // 显示 conversation
    @Override
    public void showConversation(Bundle args) {
        SDKHelper.showConversation(mActivity, args);
    }

    // 显示协议
    @Override
    public void showTerms() { SDKHelper.showTerms(mActivity); }

    // 切换绑定平台
    @Override
    public void switchOrLink() { SDKHelper.switchOrLink(mActivity); }

    // 获取设备信息
    @Override
    public void getDeviceInfo() {
        // The method returns void, so nothing the SDK collects comes back to the caller through
        // this call.
        SDKHelper.getDeviceInfo();
    }

    // 上报收入
    @Override
    public void reportRevenue(String eventName, String payId, String paymentType, double revenue, String... payloads) {
        // The varargs payloads arrive as an array and are forwarded as that same array, as is done
        // in report and reportToLilithImmediate.
        SDKHelper.reportRevenue(eventName, payId, paymentType, revenue, payloads);
    }

    // 上报事件
    @Override
    public void report(String name, String data, String... payload) {
        SDKHelper.report(name, data, payload);
    }

    // 即时上报
    @Override
    public void reportToLilithImmediate(String eventName, String... payloads) {
        Log.d("hgame", "reportToLilithImmediate:" + eventName);
        // The event name is logged before forwarding, which makes immediate reports visible in
        // logcat even if the SDK call fails.
        SDKHelper.reportToLilithImmediate(eventName, payloads);
    }

    // 设置 faq 或 im 的额外场景信息
    @Override
    public void setConversationExtraInfo(Bundle args) {
        SDKHelper.setConversationExtraInfo(args);
    }

    // 查询商品信息
    @Override
    public void querySku(String[] skuList) {
        // The SKU array is passed on unchanged; this method does no filtering or de-duplication.
        SDKHelper.querySku(skuList);
    }

    // 消耗商品
    @Override
    public void onConsumeGoods(String[] purchaseTokens, String[] orderIds) {
        // Tokens and order IDs are forwarded as two separate arrays; this method does not check
        // that their lengths match.
        SDKHelper.onConsumeGoods(purchaseTokens, orderIds);
    }

    @Override
    public void queryChannelCash() {
        SDKHelper.queryChannelCash();
    }

    @Override
    public void shareToFriend(Bundle args) {
        SDKHelper.shareToFriend(args);
    }

    @Override
    public void shareToWechat(Bundle args) {
        SDKHelper.shareToWechat(args);
    }

    @Override
    public void shareToQQ(Bundle args) {
        SDKHelper.shareToQQ(args);
    }

    @Override
    public void genShareQRCode(Bundle args) {
        SDKHelper.genShareQRCode(args);
    }

    // 获取sdk调试开关
    @Override
    public boolean getSdkDebugSwitch() { return SDKHelper.getSdkDebugSwitch(); }

    @Override
    public void bindLoginType(String loginType) { SDKHelper.bindLoginType(loginType); }

    // activity 生命周期转发给sdk
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass runs first and then the SDK, and each activity callback below keeps this
        // same order.
        SDKHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
        // Only intents that carry a data URI, such as a deep link, have their parameters logged;
        // getUriQueryParams is inherited from IPlatform.
        Uri uri = intent.getData();
        if (uri!=null) {
            Log.d("hgame", "intent params:" + getUriQueryParams(uri).toString());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        SDKHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        SDKHelper.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to PermissionUtil and then to SDKHelper with the same arguments,
        // whichever of them made the request.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onApplicationTerminate() {
        // Unlike the activity callbacks, this method calls no superclass method; only the SDK is
        // told that the application is ending.
        SDKHelper.onApplicationTerminate();
    }

    @Override
    public void startIdCertification() {
        // Identity certification is started without an activity argument, unlike login and
        // payment.
        SDKHelper.startIdCertification();
    }
}
