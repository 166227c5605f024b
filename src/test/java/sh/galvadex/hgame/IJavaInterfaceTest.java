/*
 * Exercises IJavaInterface.invoke, the entry point the game calls into Java through, using JSON
 * requests whose msg field picks the action. Each test starts a fresh app through GameApp and
 * prepares Robolectric shadows for network, package signatures, permissions or processes. It then
 * checks the string each call returns, the activities it starts, the logs it writes or the game
 * callbacks it triggers. Unknown methods, bad JSON and missing string keys answer restart_2, while
 * a missing argument or an unknown msg value answers an empty string.
 */
package sh.galvadex.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import android.net.NetworkInfo;
import android.os.Build;

import sdk.SDKHelper;

@RunWith(RobolectricTestRunner.class)
public class IJavaInterfaceTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = GameApp.start();
    }

    /**
     * Sends the JSON to the callApp method and returns its string answer.
     */
    private static String callApp(String json) {
        return IJavaInterface.invoke("callApp", json);
    }

    private static boolean logged(String tag, String msg) {
        // True when any log under the tag contains msg as a substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(msg));
    }

    @Test
    public void answersDeviceAndAppQueries() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network makes getNetWorkType answer WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Gives the package a single fixed signature, so getSignatures has a known input; the
        // answer is a JSON array holding one hex string.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature("0102")};

        assertEquals("WIFI", callApp("{\"msg\":\"getNetWorkType\"}"));
        // en and US come from Robolectric's default locale.
        assertEquals("en", callApp("{\"msg\":\"getDeviceLang\"}"));
        assertEquals("US", callApp("{\"msg\":\"getDeviceLocale\"}"));
        // Supported ABIs joined by semicolons, with a trailing one, lowercased; for x86_64 and
        // arm64-v8a the answer is x86_64;arm64-v8a;.
        assertEquals((String.join(";", Build.SUPPORTED_ABIS) + ";").toLowerCase(), callApp("{\"msg\":\"getArch\"}"));
        // Boolean answers differ in case by call: isLowSystem, isObbMode and
        // setMultipleTouchEnabled give lowercase text, while the debug switches and permission
        // checks give True or False.
        assertEquals("false", callApp("{\"msg\":\"isLowSystem\"}"));
        assertEquals("[\"0CA623E2855F2C75C842AD302FE820E41B4D197D\"]", callApp("{\"msg\":\"getSignatures\"}"));
        assertEquals("1.38.01", callApp("{\"msg\":\"getCurrnetAppVersion\"}"));
        assertEquals("android", callApp("{\"msg\":\"getPlatformName\"}"));
        assertEquals("cn", callApp("{\"msg\":\"getRegionName\"}"));
        assertEquals("yingyongbao", callApp("{\"msg\":\"getChannelName\"}"));
        assertEquals("yingyongbao", callApp("{\"msg\":\"getFlavorChannel\"}"));
        assertEquals("uni", callApp("{\"msg\":\"getFlavorSDKName\"}"));
        assertEquals("false", callApp("{\"msg\":\"isObbMode\"}"));
        assertTrue(callApp("{\"msg\":\"getSharedStoragePath\"}").length() > 0);
        // getMetaXMLValue answers with the app string resource named by key.
        assertEquals("HGame", callApp("{\"msg\":\"getMetaXMLValue\",\"key\":\"app_name\"}"));
        assertEquals("False", callApp("{\"msg\":\"checkDebugSwitch\"}"));
        assertEquals("False", callApp("{\"msg\":\"checkSDKDebugSwitch\"}"));
    }

    @Test
    public void opensPagesTogglesTouchAndEndsTheGame() throws Exception {
        // openUrl answers an empty string and starts an activity whose data is the given URL.
        assertEquals("", callApp("{\"msg\":\"openUrl\",\"url\":\"https://example.com/news\"}"));
        assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());

        callApp("{\"msg\":\"launchAppDetail\",\"url\":\"com.galvadex.hgame.gp\",\"market\":\"\"}");
        assertEquals("market://details?id=com.galvadex.hgame.gp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("launchAppDetailReview|success|||", GameApp.awaitCallback("launchAppDetailReview"));

        callApp("{\"msg\":\"jumpAppSetting\"}");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The answer echoes the enable flag as text.
        assertEquals("false", callApp("{\"msg\":\"setMultipleTouchEnabled\",\"enable\":false}"));

        // restartGame starts a new AppActivity and kills this process; clearing the kill record
        // lets exitApp's own kill be checked afresh.
        callApp("{\"msg\":\"restartGame\"}");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        callApp("{\"msg\":\"exitApp\"}");
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void checksAndRequestsPermissionsAndPassesExtraData() {
        String camera = "{\"msg\":\"checkPermission\",\"permission\":\"android.permission.CAMERA\"}";
        // CAMERA starts out not granted; granting it on the application shadow flips the answer to
        // True.
        assertEquals("False", callApp(camera));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals("True", callApp(camera));
        assertEquals("False", callApp("{\"msg\":\"shouldShowRequestPermissionRationale\",\"permission\":\"android.permission.CAMERA\"}"));
        // The request is only recorded on the activity shadow; it grants nothing.
        callApp("{\"msg\":\"requestPermission\",\"permission\":\"android.permission.RECORD_AUDIO\"}");
        assertEquals("android.permission.RECORD_AUDIO",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // extra is a JSON string inside JSON; once it is set, a later report logs role_id=7, so
        // the extra data joins reports.
        callApp("{\"msg\":\"setExtraData\",\"extra\":\"{\\\"role_id\\\":7}\"}");
        SDKHelper.report("level_up", "12");
        assertTrue(logged("SDKHelper", "role_id=7"));
    }

    @Test
    public void unknownCallsAndBadJsonGiveTheirAnswers() {
        // An unknown method name or unparsable JSON answers restart_2.
        assertEquals("restart_2", IJavaInterface.invoke("callNothing", "{}"));
        assertEquals("restart_2", IJavaInterface.invoke("callApp", "not json"));
        // A missing url answers empty, and so does an unknown msg value, whereas an unknown string
        // key answers restart_2.
        assertEquals("", callApp("{\"msg\":\"openUrl\"}"));
        assertEquals("restart_2", callApp("{\"msg\":\"getMetaXMLValue\",\"key\":\"no_such_string\"}"));
        assertEquals("", callApp("{\"msg\":\"someLaterCall\"}"));
    }

    @Test
    public void logsToBuglyAndConsole() {
        // Both logging calls answer empty; log2bugly writes under tag ICrashReporter and
        // log2Console under tag gameapp.
        assertEquals("", IJavaInterface.invoke("log2bugly", "{\"msg\":\"scene loaded\"}"));
        assertEquals("", IJavaInterface.invoke("log2Console", "{\"msg\":\"frame 12\"}"));
        assertTrue(logged("ICrashReporter", "scene loaded"));
        assertTrue(logged("gameapp", "frame 12"));
    }
}
