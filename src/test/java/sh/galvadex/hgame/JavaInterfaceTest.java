/*
 * Drives the game's JSON bridge through IJavaInterface.invoke with "callApp" messages and checks
 * the Android effect of each one. The push client id comes back as the call's string result. A
 * notify message schedules an alarm, and a cancel with the same id removes it. A download message
 * starts DownloadService with the url as an extra.
 */
package sh.galvadex.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.JPush.JPushMessage;
import sh.galvadex.hgame.download.DownloadService;

@RunWith(RobolectricTestRunner.class)
public class JavaInterfaceTest {

    @Test
    public void appCallsReachPushNotificationsAndDownload() throws Exception {
        AppActivity activity = GameApp.start();
        // The message name travels in the "msg" field of the JSON argument, and the returned
        // string must equal what the push singleton reports.
        String pushId = IJavaInterface.invoke("callApp", "{\"msg\":\"getPushClientId\"}");
        assertFalse(pushId.isEmpty());
        assertEquals(JPushMessage.getInstance().getJPushClientId(), pushId);

        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        IJavaInterface.invoke("callApp", "{\"msg\":\"sendNotify\",\"id\":3,\"title\":\"Raid\",\"content\":\"Boss is up\",\"delay\":1000}");
        // Robolectric's shadow AlarmManager records scheduled alarms. One entry after sendNotify
        // and none after cancelNotify with the same id 3 shows that the cancel matched the alarm
        // set before it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        IJavaInterface.invoke("callApp", "{\"msg\":\"cancelNotify\",\"id\":3}");
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        IJavaInterface.invoke("callApp", "{\"msg\":\"downloadApk\",\"url\":\"http://127.0.0.1:9/hgame.apk\"}");
        // The url is never fetched here: the test reads only the service intent that Robolectric
        // recorded, without running the service.
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/hgame.apk", download.getStringExtra("url"));
    }
}
