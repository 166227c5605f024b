package cn.jpush.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for JPush's push service: a push arrives as a start intent with "id", "title" and
 * "content"; it is shown through the default notification builder, and opening it broadcasts
 * to the app's JPushMessageReceiver.
 */
public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && JPushInterface.getDefaultPushNotificationBuilder() != null) {
            int id = intent.getIntExtra("id", startId);
            Intent opened = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                    .setPackage(getPackageName()).addCategory(getPackageName())
                    .putExtra(JPushMessageReceiver.EXTRA_EVENT, JPushMessageReceiver.EVENT_OPENED);
            PendingIntent onOpen = PendingIntent.getBroadcast(this, id, opened, 0);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id,
                    JPushInterface.getDefaultPushNotificationBuilder().build(intent.getStringExtra("title"),
                            intent.getStringExtra("content"), onOpen));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
