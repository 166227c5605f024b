/*
 * Schedules two local notifications through LocalNotification and cancels one. The remaining alarm
 * must fire into a notification built from a custom layout with title, text and icon. AutoR.init
 * and LocalNotification.init run before any sendNotify.
 */
package sdk.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvadex.hgame.gp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import sh.galvadex.hgame.tools.AutoR;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void aScheduledNotificationShowsWhenItsAlarmFiresAndCanBeCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        AutoR.init(app);
        LocalNotification.getInstance().init(app);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        // Delays are in milliseconds from now: 60_000 for id 5 and 120_000 for id 6.
        LocalNotification.getInstance().sendNotify(5, "Energy full", "Come back and play", 60_000);
        LocalNotification.getInstance().sendNotify(6, "Chest ready", "Open it", 120_000);
        // Cancelling id 6 through cancelNofity removes its alarm, leaving only the alarm for id 5.
        LocalNotification.getInstance().cancelNofity(6);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // Allows one second of slack below the 60-second delay, because elapsedRealtime may
        // advance between scheduling and this check.
        assertTrue(alarm.triggerAtTime >= SystemClock.elapsedRealtime() + 59_000);
        // Firing the alarm and then idling the main looper lets the resulting work post
        // notification 5.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        // Inflates the RemoteViews against the app so their views can be read by id.
        View view = shown.contentView.apply(app, null);
        assertEquals("Energy full", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Come back and play", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.icon)).getDrawable());
    }
}
