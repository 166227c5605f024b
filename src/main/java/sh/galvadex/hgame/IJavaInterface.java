/*
 * Bridges the Cocos2d-x native game layer and the Android host activity. Native code calls the
 * static invoke with a command name and a JSON string. "callApp" commands go through the singleton
 * from getInstance to invokeCallApp, which answers device, build and platform queries as strings
 * or starts activities, and passes unknown names on to the overridable extraCallApp. Events that
 * finish later are pushed back to native through nativeMsgCallback, which runs the native
 * msgCallback on the GL thread; the sendMessage overloads pack their arguments into a Bundle for
 * Platform. Push id, notification and downloadApk hooks do nothing here, so a subclass supplies
 * them.
 */
package sh.galvadex.hgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.ICrashReporter;
import sdk.SDKHelper;

import sh.galvadex.hgame.platform.Platform;
import sh.galvadex.hgame.tools.SignTools;

public class IJavaInterface {
    private static String TAG = "IJavaInterFace";
    /**
     * Network class codes returned by getNetworkClassByType; Wi-Fi and unavailable reuse the same
     * values as the matching type codes below, so those two cases pass straight through.
     */
    protected static final int NETWORK_CLASS_WIFI = -101;
    protected static final int NETWORK_CLASS_UNAVAILABLE = -1;
    protected static final int NETWORK_CLASS_UNKNOWN = 0;
    protected static final int NETWORK_CLASS_2_G = 1;
    protected static final int NETWORK_CLASS_3_G = 2;
    protected static final int NETWORK_CLASS_4_G = 3;
    /**
     * Type codes 1 to 15 match the TelephonyManager network type values, so the raw result of
     * tm.getNetworkType() can be switched on directly; -101 and -1 lie outside that range to mark
     * Wi-Fi and no connection.
     */
    protected static final int NETWORK_TYPE_WIFI = -101;
    protected static final int NETWORK_TYPE_UNAVAILABLE = -1;
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Shared static written as a side effect of every getNetworkClassByType call; it holds the
     * name of the last mobile standard seen, or "" for Wi-Fi, no connection and unknown codes.
     */
    protected static String netStandard = "";
    /**
     * Cached singleton; once getInstance has assigned it, later calls return it without trying
     * reflection again.
     */
    public static IJavaInterface sInstance = null;

    /**
     * Loads the JavaInterface subclass by reflection through its public no-argument constructor;
     * if that fails for any reason it logs and falls back to this base class. Because the fallback
     * is cached too, a failed lookup is never retried.
     */
    public static IJavaInterface getInstance() {
        if (sInstance == null) {
            try {
                Class<?> aClass = Class.forName("sh.galvadex.hgame.JavaInterface");
                Constructor<?> constructor = aClass.getConstructor();
                sInstance = (IJavaInterface) constructor.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "[error] no class:sh.galvadex.hgame.JavaInterface found!");
                e.printStackTrace();
            }
        }

        if (sInstance == null) {
            sInstance = new IJavaInterface();
        }

        return sInstance;
    }

    /**
     * Each overload queues the native callback on the GL renderer thread instead of calling it
     * from the current thread, and pads missing arguments with "" so native code always receives
     * exactly five strings.
     */
    public static void nativeMsgCallback(final String fevent) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                IJavaInterface.msgCallback(fevent, "", "", "", "");
            }
        });
    }

    public static void nativeMsgCallback(final String fevent, final String fmsg1) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                IJavaInterface.msgCallback(fevent, fmsg1, "", "", "");
            }
        });
    }

    public static void nativeMsgCallback(final String fevent, final String fmsg1, final String fmsg2) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                IJavaInterface.msgCallback(fevent, fmsg1, fmsg2, "", "");
            }
        });
    }

    public static void nativeMsgCallback(final String fevent, final String fmsg1, final String fmsg2, final String
            fmsg3) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                IJavaInterface.msgCallback(fevent, fmsg1, fmsg2, fmsg3, "");
            }
        });
    }

    public static void nativeMsgCallback(final String fevent, final String fmsg1, final String fmsg2, final String
            fmsg3, final String fmsg4) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                IJavaInterface.msgCallback(fevent, fmsg1, fmsg2, fmsg3, fmsg4);
            }
        });
    }

    /**
     * Passes only the message code; the overloads below add a Bundle.
     */
    public static void sendMessage(int what) {
        Platform.getInstance().sendMessage(what);
    }

    public static void sendMessage(int what, String msg1) {
        // The "count" entry tells the receiver how many msgN keys are present, e.g. the two-string
        // overload stores count 2 with msg1 and msg2.
        Bundle bundle = new Bundle();
        bundle.putInt("count", 1);
        bundle.putString("msg1", msg1);
        Platform.getInstance().sendMessage(what, bundle);
    }

    public static void sendMessage(int what, String msg1, String msg2) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 2);
        bundle.putString("msg1", msg1);
        bundle.putString("msg2", msg2);
        Platform.getInstance().sendMessage(what, bundle);
    }

    public static void sendMessage(int what, String msg1, String msg2, String msg3) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 3);
        bundle.putString("msg1", msg1);
        bundle.putString("msg2", msg2);
        bundle.putString("msg3", msg3);
        Platform.getInstance().sendMessage(what, bundle);
    }

    public static void sendMessage(int what, String msg1, String msg2, String msg3, String msg4) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 4);
        bundle.putString("msg1", msg1);
        bundle.putString("msg2", msg2);
        bundle.putString("msg3", msg3);
        bundle.putString("msg4", msg4);
        Platform.getInstance().sendMessage(what, bundle);
    }

    /**
     * Implemented in the game's native library; callers reach it through nativeMsgCallback so it
     * runs on the GL thread.
     */
    public static native void msgCallback(String fevent, String fmsg1, String fmsg2, String fmsg3, String fmsg4);

    /**
     * Parses msg as JSON before looking at name, so a non-JSON msg or a missing "msg" key ends in
     * a catch and returns "restart_2", as does any name other than the three handled. Example:
     * invoke("log2Console", "{\"msg\":\"hi\"}") logs hi and returns "".
     */
    public static String invoke(String name, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String callName;
            switch (name) {
                case "callApp":
                    callName = jsonObject.getString("msg");
                    Log.d("gameapp", "callName ;" + callName);
                    // The "msg" field picks the command; the whole object is passed on so each
                    // command can read its own extra keys.
                    return getInstance().invokeCallApp(callName, jsonObject);
                case "log2bugly":
                    ICrashReporter.reportLog(jsonObject.getString("msg"));
                    return "";
                case "log2Console":
                    Log.d("gameapp", jsonObject.getString("msg") + "");
                    return "";
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return "restart_2";

    }

    /**
     * Returns every answer as a string, with "" for commands that only act. A missing JSON key
     * yields "" through the catch below, while any other exception reaches invoke and becomes
     * "restart_2".
     */
    protected String invokeCallApp(String callName, JSONObject jsonObject) {
        try {
            String permission;
            switch (callName) {
                case "setMultipleTouchEnabled":
                    boolean enable = jsonObject.getBoolean("enable");
                    return Cocos2dxGLSurfaceView.getInstance().setMultipleTouchEnabled(enable);
                case "cleanWebCache":
                    return "cleanWebCache";
                case "restartGame":
                    Platform.getInstance().releadGame();
                    return "";
                case "getAppMode":
                    return Platform.mWebAppMode;
                // Same result as getNetWorkType further down; both names are accepted.
                case "getAppNetStatus":
                    return getNetworkType();
                case "exitApp":
                    Platform.getInstance().exitGame();
                    return "";
                case "getCurrnetAppVersion":
                    return Platform.mVersionName;
                case "getDeviceModelName":
                    return "Android";
                case "openUrl":
                    return jumpUrl(jsonObject.getString("url"));
                case "downloadApk":
                    String url = jsonObject.getString("url");
                    downloadApk(url);
                    return "";
                case "getNetWorkType":
                    return getNetworkType();
                case "launchAppDetail":
                    launchAppDetail(jsonObject.getString("url"),jsonObject.getString("market"));
                    return "";
                case "getPushClientId":
                    return getPushClientId(jsonObject);
                case "sendNotify":
                    return sendNotify(jsonObject);
                case "cancelNotify":
                    return cancelNotify(jsonObject);
                case "hideNavigation":
                    return "";
                case "getDeviceLang":
                    return Locale.getDefault().getLanguage();
                case "getDeviceLocale":
                    return Locale.getDefault().getCountry();
                case "getX5Status":
                    return "";
                case "getPlatformName":
                    return Platform.mPlatformName;
                case "getRegionName":
                    return Platform.mRegionDir;
                case "getChannelName":
                    return Platform.mChannelName;
                case "getFlavorChannel":
                    return Platform.mFlavorChannel;
                case "getFlavorSDKName":
                    return Platform.mFlavorSDKName;
                case "checkDebugSwitch":
                    return Platform.mDebugSwitch;
                case "checkSDKDebugSwitch":
                    boolean sdkDebugSwitch = Platform.getInstance().getSdkDebugSwitch();
                    // Booleans from this method come back as "True"/"False", except isLowSystem,
                    // which returns lowercase "true"/"false".
                    return sdkDebugSwitch ? "True" : "False";
                case "setBuglyUid":
                    String uid = jsonObject.getString("uid");
                    Platform.getInstance().setBuglyUid(uid);
                    return "";
                case "getObbDir":
                    // Path of the app's OBB directory, taken from the current Platform activity.
                    return Platform.getInstance().getActivity().getObbDir().getPath();
                case "isObbMode":
                    return Platform.mObbMode;
                case "isTestRevMode":
                    return Platform.mRevMode;
                case "getSharedStoragePath":
                    File file = Environment.getExternalStorageDirectory();
                    return file.getPath();
                case "checkPermission":
                    permission = jsonObject.getString("permission");
                    // Each permission command reads the permission name from the "permission" key
                    // and answers through PermissionUtil against the Platform activity.
                    return PermissionUtil.checkPermission(Platform.getInstance().getActivity(), permission) ? "True" : "False";
                case "shouldShowRequestPermissionRationale":
                    permission = jsonObject.getString("permission");
                    return PermissionUtil.shouldShowRequestPermissionRationale(Platform.getInstance().getActivity(), permission) ? "True" : "False";
                case "requestPermission":
                    permission = jsonObject.getString("permission");
                    PermissionUtil.requestPermission(Platform.getInstance().getActivity(), permission);
                    return "";
                case "jumpAppSetting":
                    jumpAppSetting();
                    return "";
                case "getMetaXMLValue":
                    String key = jsonObject.getString("key");
                    // Looks up an app string resource by name; an unknown name gives identifier 0,
                    // getString then throws Resources.NotFoundException, and invoke turns that
                    // into "restart_2".
                    return getStringResourceByName(key);
                case "setExtraData":
                    // "extra" holds a second JSON document encoded as a string, so it is parsed
                    // again here; getString turns every value into text, e.g. extra "{\"lv\":5}"
                    // gives a bundle entry lv = "5".
                    Bundle bundle = new Bundle();
                    String extra = jsonObject.getString("extra");
                    JSONObject extraObject = new JSONObject(extra);
                    Iterator extraIter = extraObject.keys();
                    while (extraIter.hasNext()) {
                        String extraKey = (String) extraIter.next();
                        bundle.putString(extraKey, extraObject.getString(extraKey));
                    }
                    setExtraData(bundle);
                    return "";
                case "getArch":
                    return getArchString();
                case "isLowSystem":
                    return isLowSystem() ? "true" : "false";
                case "getSignatures":
                    return getSignaturesJson();
                default:
                    // Unknown command names go to extraCallApp, which a subclass can override;
                    // here it returns "".
                    return extraCallApp(callName, jsonObject);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Default hook returning ""; a subclass loaded by getInstance can override it.
     */
    public String getPushClientId(JSONObject jsonObject) {
        return "";
    }

    protected String sendNotify(JSONObject jsonObject) {
        return "";
    }

    protected String cancelNotify(JSONObject jsonObject) {
        return "";
    }

    /**
     * Returns "" once the view intent has been started and "error" if parsing or startActivity
     * throws, e.g. when no app handles the URL.
     */
    private static String jumpUrl(String url) {
        String result = "error";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Platform.getInstance().getActivity().startActivity(intent);
            result = "";
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The caller passes the package name under the JSON key "url". An empty package returns
     * without any callback; otherwise the result is reported as "success" or "failed" under the
     * event "launchAppDetailReview".
     */
    private static void launchAppDetail(String appPkg,String market) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A non-empty market names the store app that must handle the intent; an empty one
            // lets the system choose.
            if (!TextUtils.isEmpty(market)) {
                intent.setPackage(market);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Platform.getInstance().getActivity().startActivity(intent);
            nativeMsgCallback("launchAppDetailReview", "success");
        } catch (Exception e) {
            nativeMsgCallback("launchAppDetailReview", "failed");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; a subclass can supply the download.
     */
    protected void downloadApk(String url) {
    }

    /**
     * Maps a type code to a generation class and records the standard name in netStandard.
     * Example: 13 (LTE) sets netStandard to "LTE" and returns 3 (4G); a code outside 1 to 15
     * returns 0 (unknown) with netStandard left "".
     */
    protected static int getNetworkClassByType(int networkType) {
        netStandard = "";
        switch (networkType) {
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_WIFI:
                return NETWORK_CLASS_WIFI;
            case NETWORK_TYPE_GPRS:
                netStandard = "GPRS";
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_EDGE:
                netStandard = "EDGE";
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
                netStandard = "UMTS";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_HSDPA:
                netStandard = "HSDPA";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_HSUPA:
                netStandard = "HSUPA";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_HSPA:
                netStandard = "HSPA";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_CDMA:
                netStandard = "CDMA";
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_EVDO_0:
                netStandard = "EVDO revision 0";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_EVDO_A:
                netStandard = "EVDO revision A";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_EVDO_B:
                netStandard = "EVDO revision B";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_1xRTT:
                netStandard = "1xRTT";
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_IDEN:
                netStandard = "IDEN";
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_LTE:
                netStandard = "LTE";
                return NETWORK_CLASS_4_G;
            case NETWORK_TYPE_EHRPD:
                netStandard = "EHRPD";
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_HSPAP:
                netStandard = "HSPAP";
                return NETWORK_CLASS_3_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * Reads the active connection: Wi-Fi becomes -101, mobile takes the telephony type code, and
     * no usable connection becomes -1. Example: mobile on LTE gives 13, class 4G, result "4G". A
     * connection that is neither Wi-Fi nor mobile, or any exception, keeps 0 and returns
     * "unknown".
     */
    public static String getNetworkType() {
        int networkType = NETWORK_TYPE_UNKNOWN;
        try {
            ConnectivityManager cm = (ConnectivityManager) Platform.getInstance().getActivity()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isAvailable() && network.isConnected()) {
                int connectionType = network.getType();
                if (connectionType == ConnectivityManager.TYPE_WIFI) {
                    networkType = NETWORK_TYPE_WIFI;
                } else if (connectionType == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tm = (TelephonyManager) Platform.getInstance().getActivity().getSystemService(android
                            .content.Context.TELEPHONY_SERVICE);
                    networkType = tm.getNetworkType();
                }
            } else {
                networkType = NETWORK_TYPE_UNAVAILABLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int networkClass = getNetworkClassByType(networkType);
        String result = "unknown";

        switch (networkClass) {
            case NETWORK_CLASS_UNAVAILABLE:
                // No connection is reported as the text "null", not a null reference.
                result = "null";
                break;
            case NETWORK_CLASS_UNKNOWN:
                result = "unknown";
                break;
            case NETWORK_CLASS_WIFI:
                result = "WIFI";
                break;
            case NETWORK_CLASS_2_G:
                result = "2G";
                break;
            case NETWORK_CLASS_3_G:
                result = "3G";
                break;
            case NETWORK_CLASS_4_G:
                result = "4G";
                break;
            default:
        }
        return result;
    }


    protected String extraCallApp(String callName, JSONObject jsonObject) {
        return "";
    }

    /**
     * Opens the system app-details settings page for this app's own package, built with a
     * "package" URI from its package name.
     */
    public static void jumpAppSetting() {
        Activity activity = Platform.getInstance().getActivity();
        final String packageName = activity.getPackageName();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    private String getStringResourceByName(String key) {
        Activity activity = Platform.getInstance().getActivity();
        Resources systemResources = activity.getResources();
        return systemResources.getString(systemResources.getIdentifier(key, "string", activity.getPackageName()));
    }

    private void setExtraData(Bundle bundle) {
        SDKHelper.setExtraData(bundle);
    }

    /**
     * Joins the ABIs with a trailing ';' and lowercases the result. Example: SUPPORTED_ABIS
     * {"arm64-v8a","armeabi-v7a"} gives "arm64-v8a;armeabi-v7a;". Before API 21, CPU_ABI and
     * CPU_ABI2 are joined the same way, followed by "x86;".
     */
    private String getArchString() {
        String[] strings;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strings = Build.SUPPORTED_ABIS;
        } else {
            strings = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        StringBuilder result = new StringBuilder();
        for (String str : strings) {
            result.append(str).append(';');
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            result.append("x86");
            result.append(";");
        }
        return result.toString().toLowerCase();
    }

    /**
     * True only below API 21; getArchString makes the same split.
     */
    public static boolean isLowSystem() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Puts each signature string from SignTools into a JSON array string; any exception while
     * building, including a null list, leaves the result "".
     */
    private static String getSignaturesJson() {
        ArrayList<String> signatures = SignTools.getSignature(Platform.getInstance().getActivity().getApplicationContext());
        String result = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (String str : signatures) {
                jsonArray.put(str);
            }
            result = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
