package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Stand-in for JPush's custom notification builder: a pushed notification drawn in the app's
 * layout, with the icon, title and text views the app names.
 */
public class CustomPushNotificationBuilder {
    private static final String CHANNEL_ID = "jpush_channel";

    public int statusBarDrawable;
    public int layoutIconDrawable;

    private final Context mContext;
    private final int mLayoutId, mIconId, mTitleId, mTextId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        mContext = context;
        mLayoutId = layoutId;
        mIconId = iconId;
        mTitleId = titleId;
        mTextId = textId;
    }

    public Notification build(String title, String content, PendingIntent onOpen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        RemoteViews views = new RemoteViews(mContext.getPackageName(), mLayoutId);
        views.setImageViewResource(mIconId, layoutIconDrawable);
        views.setTextViewText(mTitleId, title);
        views.setTextViewText(mTextId, content);
        return new NotificationCompat.Builder(mContext, CHANNEL_ID).setContent(views).setSmallIcon(statusBarDrawable)
                .setAutoCancel(true).setContentIntent(onOpen).build();
    }
}
