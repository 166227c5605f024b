/*
 * Schedules and cancels local notifications that appear after a delay. sendNotify builds the whole
 * notification at call time: a channel on Android 8.0 and later, a custom RemoteViews layout,
 * icons, and a tap action that opens AppActivity. It packs the notification into a broadcast for
 * LocalNotificationBroadcastReceiver and sets an alarm to fire that broadcast later. The caller's
 * id is the PendingIntent request code, so one id names both the alarm and the notification.
 * cancelNofity rebuilds a matching PendingIntent to drop the alarm. init must be called before
 * either method.
 */
package sdk.JPush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import sh.galvadex.hgame.AppActivity;
import sh.galvadex.hgame.tools.AutoR;

public class LocalNotification
{
    private static final String NOTIFICATION_CHANNEL_ID = "default_channel";
    private static LocalNotification mInstance;
    private Context mContext;

    public static LocalNotification getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new LocalNotification();
        }

        return mInstance;
    }

    public void init(Context context)
    {
        mContext = context;
    }

    /**
     * delayedDeliveryTime is in milliseconds and is added to elapsedRealtime; for example, 60000
     * fires about a minute later, however the wall clock changes. title and msg fill the layout's
     * title and text views.
     */
    public void sendNotify(int id, String title, String msg, int delayedDeliveryTime)
    {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        //判断android版本，8.0以上需要设置NotificationChannel
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
        {
            // Runs on every send with the same channel id, so repeated calls leave one channel
            // rather than adding more.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        //自定义通知应用内容
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), AutoR.getResId("layout", "customer_notitfication_layout"));
        rv.setImageViewResource(AutoR.getResId("id", "icon"), AutoR.getResId("mipmap", "ic_launcher"));
        rv.setTextViewText(AutoR.getResId("id", "title"),title);
        rv.setTextViewText(AutoR.getResId("id", "text"), msg);

        //创建一个构造者
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

        builder.setContent(rv);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), AutoR.getResId("drawable", "notification_icon")));
        builder.setSmallIcon(AutoR.getResId("drawable","status_bar_notification"));
        builder.setAutoCancel(true);
        // This timestamp is taken when the notification is scheduled, not when it is delivered;
        // with a one-hour delay, the shown time is one hour before the notification appears.
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);

        // 定义intent，激活App
        Intent intent = new Intent(mContext, AppActivity.class);
        // Request code 0 and the same plain intent make every notification share one content
        // PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, 0));

        Notification notification = builder.build();

        // 通过AlarmManager延时发送广播显示通知
        Intent notificationIntent = new Intent(mContext, LocalNotificationBroadcastReceiver.class);
        notificationIntent.putExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID, id);
        // A Notification is Parcelable, so it travels as an extra; the receiver reads it back
        // under these two keys.
        notificationIntent.putExtra(LocalNotificationBroadcastReceiver.NOTIFICATION, notification);

        // Using the id as request code and FLAG_CANCEL_CURRENT means scheduling an id again
        // cancels its earlier PendingIntent, so only the newest alarm for that id fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        long futureInMillis = SystemClock.elapsedRealtime() + delayedDeliveryTime;
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm wakes the device; on newer Android, set is inexact and may fire late.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    public void cancelNofity(int id)
    {
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(mContext, LocalNotificationBroadcastReceiver.class);
        // PendingIntent matching compares the component and the request code but not extras, so
        // this bare intent matches the scheduled one. An already shown notification is left in
        // place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
