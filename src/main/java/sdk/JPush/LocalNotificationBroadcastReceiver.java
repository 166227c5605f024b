/*
 * Receives the broadcast carrying a ready-built notification and its id, then posts it through the
 * system NotificationManager.
 */
package sdk.JPush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by LocalNotification's alarm: posts the notification it carries under its id.
 */
public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras are put on the intent by whoever schedules the alarm.
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // When the id extra is absent the id is 0, so every such notification shares id 0.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification.
        manager.notify(id, notification);
    }
}
