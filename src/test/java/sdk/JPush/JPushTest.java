/*
 * Checks push setup and handling. A reset JPushMessage has an empty client id until init gives it
 * a non-empty one. A start command to JPushService then posts a notification whose tap opens
 * AppActivity.
 */
package sdk.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import sh.galvadex.hgame.AppActivity;
import sh.galvadex.hgame.tools.AutoR;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {

    @Test
    public void registersAndOpensTheGameFromAPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static singleton by reflection, so getInstance builds an uninitialised
        // instance no matter what earlier tests did.
        Field instance = JPushMessage.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("", JPushMessage.getInstance().getJPushClientId());
        AutoR.init(app);
        JPushMessage.getInstance().init(app);
        String id = JPushMessage.getInstance().getJPushClientId();
        assertFalse(id.isEmpty());

        // The id extra becomes the notification id, 9, which is looked up below.
        Intent push = new Intent(app, JPushService.class).putExtra("id", 9).putExtra("title", "Guild war").putExtra("content", "Starts now");
        Robolectric.buildService(JPushService.class, push).create().startCommand(0, 1);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9);
        // Sending the content intent and draining the main looper makes the launch visible to
        // getNextStartedActivity.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        // Flags are compared exactly: NEW_TASK with CLEAR_TOP and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
    }
}
